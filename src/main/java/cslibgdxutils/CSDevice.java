/*
 * Reads the screen width and height in pixels from libGDX graphics on each call.
 */
package cslibgdxutils;

import com.badlogic.gdx.Gdx;

/**
 * The screen's size in pixels.
 */
public class CSDevice {
    public int getScreenWidth() {
        return Gdx.graphics.getWidth();
    }

    public int getScreenHeight() {
        return Gdx.graphics.getHeight();
    }
}
