package com.fenranor.tabla.screens.main.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Callback the tabs implement to receive change events from their buttons and select boxes.
 */
public interface UIEventListener {
    public void clicked(ChangeListener.ChangeEvent event, Actor actor);
}
