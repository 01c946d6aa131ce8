package cslibgdxutils;

import android.os.Environment;

import com.badlogic.gdx.Gdx;

import java.io.File;
import java.util.Arrays;

/**
 * The recordings that CSSoundRecorder leaves in Download/tabla-recordings on external storage,
 * named tabla-&lt;millis&gt;.wav or .aac.
 */
public class CSAudioRecorder {
    private static final String RECORDINGS_FOLDER = "tabla-recordings";
    private static final String RECORDING_PREFIX = "tabla-";

    private File getRecordingsFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), RECORDINGS_FOLDER);
    }

    /**
     * The recordings' file names in name order, so oldest first. The temp file of a running
     * recording isn't one of them.
     */
    public String[] getRecordingFiles() {
        String[] names = getRecordingsFolder().list((folder, name) -> name.startsWith(RECORDING_PREFIX));
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        return names;
    }

    public String getExternalFilepath(String fileName) {
        return new File(getRecordingsFolder(), fileName).getAbsolutePath();
    }

    public void playRecording(String fileName) {
        CS.csAudio.play(Gdx.files.absolute(getExternalFilepath(fileName)), false);
    }
}
