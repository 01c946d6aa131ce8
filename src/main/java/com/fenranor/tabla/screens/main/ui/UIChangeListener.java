/*
 * Adapts a scene2d ChangeListener to UIEventListener: each change event on an actor it is attached
 * to goes to clicked with that actor.
 */
package com.fenranor.tabla.screens.main.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class UIChangeListener extends ChangeListener {
    UIEventListener uiEventListener;

    public UIChangeListener(UIEventListener uiEventListener) {
        this.uiEventListener = uiEventListener;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        uiEventListener.clicked(event, actor);
    }
}
