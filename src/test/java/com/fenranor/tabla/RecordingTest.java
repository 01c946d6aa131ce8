/*
 * Records through AndroidLauncher.toggleRecording, which returns true when a recording starts and
 * false when it stops. Robolectric shadows supply the microphone and MediaRecorder. The
 * high-quality path (true) must write tabla-<digits>.wav into tabla-recordings under Downloads.
 * That file needs a 44-byte header whose sizes match the file and whose format fields match what
 * the microphone accepted. The low-quality path (false) must drive a MediaRecorder into an .aac
 * file in the same folder, then release and drop it on stop.
 */
package com.fenranor.tabla;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * CSSoundRecorder through AndroidLauncher.toggleRecording, as AppController calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * The tests expect a single entry here and read folder.list()[0], so each test must start with
     * this folder empty.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "tabla-recordings");
    private final AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

    @After
    public void clearSource() {
        // The source is static shadow state, and clearing it keeps the constant-7 microphone from
        // reaching later tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void highQualityLeavesAWaveFileWithMatchingSizes() throws Exception {
        // The microphone gives bytes of 7 without pause, so the writer still runs while the
        // recording stops.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });

        assertTrue(activity.toggleRecording(true));
        // The pause lets the writer read some buffers, so the data chunk is not empty.
        Thread.sleep(50);
        assertFalse(activity.toggleRecording(true));

        String[] names = folder.list();
        assertEquals(1, names.length);
        assertTrue(names[0], names[0].matches("tabla-\\d+\\.wav"));
        byte[] wav = Files.readAllBytes(new File(folder, names[0]).toPath());
        assertTrue(wav.length > 44);
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertArrayEquals("RIFF".getBytes(), Arrays.copyOfRange(wav, 0, 4));
        assertArrayEquals("WAVEfmt ".getBytes(), Arrays.copyOfRange(wav, 8, 16));
        assertArrayEquals("data".getBytes(), Arrays.copyOfRange(wav, 36, 40));
        // The RIFF size at offset 4 counts everything after the first 8 bytes, and the data size
        // at 40 counts everything after the 44-byte header. For example, a 4140-byte file must
        // hold 4132 and 4096.
        assertEquals(wav.length - 8, header.getInt(4));
        assertEquals(wav.length - 44, header.getInt(40));
        // A last byte of 7 shows that sample data ends the file, with nothing written after it.
        assertEquals(7, wav[wav.length - 1]);
    }

    /**
     * A microphone that takes 22050 Hz mono only.
     */
    @Implements(AudioRecord.class)
    public static class MonoMicrophone {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            // Any other rate or channel count reports ERROR_BAD_VALUE, so the recorder must keep
            // trying formats until it asks for 22050 Hz mono.
            return sampleRate == 22050 && channelCount == 1 ? 4096 : AudioRecord.ERROR_BAD_VALUE;
        }
    }

    @Test
    @Config(shadows = MonoMicrophone.class)
    public void theWaveHeaderTellsTheFormatTheMicrophoneTook() throws Exception {
        assertTrue(activity.toggleRecording(true));
        assertFalse(activity.toggleRecording(true));

        ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(new File(folder, folder.list()[0]).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1, header.getShort(22));
        assertEquals(22050, header.getInt(24));
        // The byte rate is 22050 samples × 1 channel × 2 bytes = 44100, and the block align is 1
        // channel × 2 bytes = 2.
        assertEquals(22050 * 2, header.getInt(28));
        assertEquals(2, header.getShort(32));
        assertEquals(16, header.getShort(34));
    }

    @Test
    public void lowQualityRecordsAacThroughMediaRecorder() {
        // Reading by reflection ties the test to the field names csAudioRecorder and
        // mediaRecorder.
        Object recorder = ReflectionHelpers.getField(activity, "csAudioRecorder");

        assertTrue(activity.toggleRecording(false));
        // This is fetched only after starting, since the recorder builds its MediaRecorder on
        // start and, as the last assertion shows, clears the field on stop.
        MediaRecorder mediaRecorder = ReflectionHelpers.getField(recorder, "mediaRecorder");
        ShadowMediaRecorder shadow = shadowOf(mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        File output = new File(shadow.getOutputPath());
        assertEquals(folder.getAbsolutePath(), output.getParent());
        assertTrue(output.getName(), output.getName().matches("tabla-\\d+\\.aac"));

        assertFalse(activity.toggleRecording(false));
        // Once released and nulled, the MediaRecorder cannot be reused by a later start.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertNull(ReflectionHelpers.getField(recorder, "mediaRecorder"));
    }
}
