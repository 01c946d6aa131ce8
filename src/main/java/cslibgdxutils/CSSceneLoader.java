package cslibgdxutils;

import com.artemis.BaseSystem;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.kotcrab.vis.runtime.scene.Scene;
import com.kotcrab.vis.runtime.scene.SceneLoader;
import com.kotcrab.vis.runtime.scene.VisAssetManager;

/**
 * Loads a VisEditor scene through vis-runtime, a step per frame, with the given artemis systems
 * added to the scene's own.
 */
public class CSSceneLoader {
    private VisAssetManager assetManager;
    private String scenePath;
    private Scene scene;

    public CSSceneLoader(SpriteBatch spriteBatch) {
        assetManager = new VisAssetManager(spriteBatch);
    }

    /**
     * Queues the scene. The systems are created by vis-runtime in the given order, so their
     * afterSceneInit calls come in that order too.
     */
    @SafeVarargs
    public final void loadScene(String scenePath, Class<? extends BaseSystem>... systems) {
        SceneLoader.SceneParameter parameter = new SceneLoader.SceneParameter();
        for (Class<? extends BaseSystem> system : systems) {
            parameter.config.addSystem(system);
        }
        this.scenePath = scenePath;
        assetManager.load(scenePath, Scene.class, parameter);
    }

    /**
     * Takes one loading step. Returns the scene once it is loaded and initialised, null before.
     */
    public Scene update() {
        if (scene == null && assetManager.update()) {
            scene = assetManager.get(scenePath, Scene.class);
            scene.init();
        }
        return scene;
    }
}
