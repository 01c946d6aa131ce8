package com.fenranor.tabla.screens.main.ui;

/**
 * Receives UI events from UICanvas as a tag and data string pair.
 */
public interface UIInterface {
    public void uiEvent(String tag, String data);
}
