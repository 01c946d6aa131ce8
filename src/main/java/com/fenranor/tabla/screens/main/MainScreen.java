/*
 * Runs the tabla screen: the constructor builds the UICanvas and queues the scene with its
 * systems, and render polls the loader each frame, keeping the splash screen up until the scene is
 * ready. On the first frame that has the scene, render caches the sprite, menu and sound systems,
 * sizes the scene and asks for the home screen advert, so that block runs once. From then on, each
 * frame draws the scene and then the dialogs. touchDown gives drum sprites priority over menu
 * sprites, touchUp fires a menu action, and uiEvent maps Sounds tab choices onto drum sounds.
 */
package com.fenranor.tabla.screens.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector3;
import com.fenranor.tabla.AppController;
import com.fenranor.tabla.screens.main.ui.UICanvas;
import com.fenranor.tabla.screens.main.ui.UIInterface;
import com.fenranor.tabla.screens.main.ui.UISoundTab;
import com.fenranor.tabla.screens.systems.BoundsSystem;
import com.fenranor.tabla.screens.systems.CameraSystem;
import com.fenranor.tabla.screens.systems.MenuSystem;
import com.fenranor.tabla.screens.systems.SoundSystem;
import com.fenranor.tabla.screens.systems.SpriteSystem;
import com.kotcrab.vis.runtime.scene.Scene;
import com.kotcrab.vis.runtime.util.EntityEngine;

/**
 * The tabla screen: the VisEditor scene with the drum and menu sprites, and the UICanvas dialogs
 * over it. It takes the touches while no dialog is open.
 */
public class MainScreen extends InputAdapter implements Screen, UIInterface {
    private static final String SCENE_PATH = "scene/main.scene";

    private AppController appController;
    private UICanvas uiCanvas;

    private Scene scene;
    private SpriteSystem spriteSystem;
    private MenuSystem menuSystem;
    private SoundSystem soundSystem;

    public MainScreen(AppController appController) {
        this.appController = appController;

        uiCanvas = new UICanvas(this, this);
        uiCanvas.load();

        // BoundsSystem comes first, so each sprite has its Bounds when the others look them up.
        appController.getSceneLoader().loadScene(SCENE_PATH, BoundsSystem.class, SpriteSystem.class,
                MenuSystem.class, SoundSystem.class, CameraSystem.class);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // While the scene is null, each frame takes one loading step.
        if (scene == null) {
            scene = appController.getSceneLoader().update();
            if (scene == null) {
                // Returning here skips drawing, so nothing renders over the splash screen until
                // the scene exists.
                appController.keepShowingSplashScreen();
                return;
            }
            // The systems are looked up once and kept; the touch handlers use them only after
            // their own scene null check.
            EntityEngine engine = scene.getEntityEngine();
            spriteSystem = engine.getSystem(SpriteSystem.class);
            menuSystem = engine.getSystem(MenuSystem.class);
            soundSystem = engine.getSystem(SoundSystem.class);
            // Any resize calls made before the scene existed skipped it, so the scene takes the
            // current size here.
            scene.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            appController.showHomeScreenAdvert();
        }

        // The scene is drawn first so the dialogs lie on top of it.
        scene.render();
        uiCanvas.render();
    }

    @Override
    public void resize(int width, int height) {
        if (scene != null) scene.resize(width, height);
        uiCanvas.resize(width, height);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Touches during loading go unhandled, since the systems are not yet fetched.
        if (scene == null) return false;

        // getSpriteId unprojects the vector it gets, so each lookup takes a new one.
        String id = spriteSystem.getSpriteId(new Vector3(screenX, screenY, 0));
        // Drum sprites are checked before menu sprites, so a point on both counts as a drum hit.
        // The sound key is "0-" plus the sprite id: spriteLeftCenter plays "0-spriteLeftCenter",
        // the same key uiEvent configures.
        if (id != null) {
            spriteSystem.touchDownEffect(id);
            soundSystem.playOneShot("0-" + id);
            return true;
        }

        // Menu sprites are only reached when no drum sprite lies under the touch.
        id = menuSystem.getSpriteId(new Vector3(screenX, screenY, 0));
        if (id != null) {
            menuSystem.touchDownEffect(id);
            return true;
        }
        return false;
    }

    /**
     * A menu sprite acts when it is released where it was pressed.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (scene == null) return false;

        String id = menuSystem.getSpriteId(new Vector3(screenX, screenY, 0));
        // An action fires only when the sprite under the release point is one that MenuSystem
        // reports as pressed. Pressing one button and releasing over another or over empty space
        // does nothing.
        boolean released = id != null && menuSystem.isPressed(id);
        // Effects are cleared on every release, whatever was hit, and before the dispatch below.
        spriteSystem.removeEffects();
        menuSystem.removeEffects();

        if (released) {
            switch (id) {
                case MenuSystem.BUTTON_SETTINGS:
                    uiCanvas.showSettingsDialog();
                    break;
                case MenuSystem.BUTTON_LIST:
                    uiCanvas.showRecordingsDialog();
                    break;
                case MenuSystem.BUTTON_RECORD_AUDIO:
                    appController.recordAudio();
                    break;
                default:
                    // spriteEffect1 to spriteEffect4
                    soundSystem.playOneShot("0-" + id);
                    break;
            }
        }
        // Every release is reported as handled, whether or not an action ran.
        return true;
    }

    @Override
    public boolean keyDown(int keycode) {
        // show catches BACK, so the key arrives here and closes the app.
        if (keycode == Input.Keys.BACK) {
            appController.exitApp();
            return true;
        }
        return false;
    }

    public void setRecordingState(boolean on) {
        // The recording state only changes how the menu's record button looks.
        menuSystem.setRecordingButtonState(on);
    }

    /**
     * The Sounds tab's choice sets the Syahi (centre) sound of its drum, such as soundLeftKe.
     */
    @Override
    public void uiEvent(String tag, String data) {
        // The tag is compared with the enum constant's name, and the data is appended to the sound
        // prefix: data "Ke" on the left drum maps "0-spriteLeftCenter" to "soundLeftKe". Other
        // tags are ignored.
        if (UISoundTab.DRUMS.ID_LEFT_DRUM.toString().equals(tag)) {
            soundSystem.setConfig("0-spriteLeftCenter", "soundLeft" + data);
        } else if (UISoundTab.DRUMS.ID_RIGHT_DRUM.toString().equals(tag)) {
            soundSystem.setConfig("0-spriteRightCenter", "soundRight" + data);
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
