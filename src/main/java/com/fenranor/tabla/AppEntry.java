/*
 * libGDX game root that keeps the platform service the activity hands in. create builds the
 * SpriteBatch and AppController, so both are null until libGDX calls it. resize is passed on to
 * the controller, and dispose frees the batch and VisUI.
 */
package com.fenranor.tabla;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.kotcrab.vis.ui.VisUI;

import cslibgdxutils.CS;
import cslibgdxutils.CSService;

public class AppEntry extends Game {
	public AppController appController;
	public SpriteBatch spriteBatch;
	public CSService csService;

	public AppEntry(CSService csService){
		this.csService = csService;
	}

	@Override
	public void create(){
		CS.init(this);
		spriteBatch = new SpriteBatch();
		appController = new AppController(this, spriteBatch);
		appController.init();
	}

	@Override
	public void resize(int width, int height) {
		appController.resize(width, height);
	}

	@Override
	public void render(){
		super.render();
	}


    @Override
    public void dispose() {
		spriteBatch.dispose();
		VisUI.dispose();
    }
}
