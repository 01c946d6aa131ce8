package cslibgdxutils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;

/**
 * Plays one piece of music at a time: a new one stops what plays now.
 */
public class CSAudio {
    private Music music;

    public void playSoundFile(String path, boolean loop) {
        play(Gdx.files.internal(path), loop);
    }

    void play(FileHandle file, boolean loop) {
        stopMusic();
        music = Gdx.audio.newMusic(file);
        music.setLooping(loop);
        music.play();
    }

    public void stopMusic() {
        if (music != null) {
            music.stop();
            music.dispose();
            music = null;
        }
    }
}
