/*
 * An Artemis system that takes part in frame processing and scene initialization but does nothing
 * in either callback.
 */
package com.fenranor.tabla.screens.systems;

import com.artemis.BaseSystem;
import com.kotcrab.vis.runtime.system.CameraManager;
import com.kotcrab.vis.runtime.util.AfterSceneInit;

public class CameraSystem extends BaseSystem implements AfterSceneInit {
    private CameraManager cameraManager = null;

    @Override
    protected void processSystem() {
    }

    @Override
    public void afterSceneInit() {

    }
}
