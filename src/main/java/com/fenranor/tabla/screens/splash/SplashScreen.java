/*
 * Draws one image stretched over the whole screen. The texture is loaded and sized to CS.device's
 * screen size once, in the constructor. draw() wraps the sprite in its own begin/end pair, so it
 * must not be called while the batch is already drawing.
 */
package com.fenranor.tabla.screens.splash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import cslibgdxutils.CS;

public class SplashScreen {
    private SpriteBatch appCanvas;
    private Sprite splashSprite;
    private String SPLASH_IMAGE_PATH = "spriter/splash.png";

    public SplashScreen(SpriteBatch spriteBatch) {
        this.appCanvas = spriteBatch;
        splashSprite = new Sprite(new Texture(Gdx.files.internal(SPLASH_IMAGE_PATH)));
        splashSprite.setSize(CS.device.getScreenWidth(), CS.device.getScreenHeight());
        splashSprite.setPosition(0, 0);
    }

    public void draw(){
        appCanvas.begin();
        splashSprite.draw(appCanvas);
        appCanvas.end();
    }

}
