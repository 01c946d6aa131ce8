package com.fenranor.tabla.gldevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the GL device under Robolectric, which has no EGL: libGDX's AndroidGraphics is told
 * that GL ES 2.0 is there, so AndroidLauncher can build its game view. Nothing is rendered.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
