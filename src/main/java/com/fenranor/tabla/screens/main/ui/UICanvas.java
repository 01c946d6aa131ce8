/*
 * Owns a scene2d stage that hosts the settings and recordings dialogs and toast messages, and
 * switches libGDX input between that stage and the screen's own processor. A show method gives
 * input to the stage and adds a dialog. The tabs' button names come back through the on...Event
 * methods, which act through CS audio or platform calls, hand input back, and in several cases
 * forward the name to the UIInterface callback. load must run before any dialog is built, render
 * runs each frame, resize runs on window changes, and dispose runs at the end.
 */
package com.fenranor.tabla.screens.main.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.util.ToastManager;
import com.kotcrab.vis.ui.widget.toast.MessageToast;

import cslibgdxutils.CS;

public class UICanvas {
    /**
     * Internal asset path of the VisUI skin that load reads.
     */
    private String SKIN_PATH = "skins/tinted/x2/tinted.json";
    private Stage stage;
    private ToastManager toastManager;
    private UIInterface uiInterface;
    /**
     * Processor restored whenever a dialog hands input back.
     */
    private InputProcessor inputProcessor;

    public UICanvas(InputProcessor inputProcessor, UIInterface uiInterface) {
        stage = new Stage(new ScreenViewport());
        toastManager = new ToastManager(stage);
        this.uiInterface = uiInterface;
        this.inputProcessor = inputProcessor;

        // Translating by half the size reported by CS.device centres the camera so that stage
        // coordinate (0,0) sits at the lower-left corner; resize later recentres it through the
        // viewport.
        OrthographicCamera camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.translate(CS.device.getScreenWidth() / 2.0f, CS.device.getScreenHeight() / 2.0f);
        stage.getViewport().setCamera(camera);
    }

    public void render() {
        // Actions, including toast timers, are advanced before drawing so each frame shows the
        // updated state.
        stage.act();
        stage.draw();
    }

    private void gainInputControl() {
        Gdx.input.setInputProcessor(stage);
    }

    private void releaseInputControl() {
        Gdx.input.setInputProcessor(inputProcessor);
    }

    public void showSettingsDialog() {
        // Input moves to the stage before the dialog is added, so the dialog receives touches as
        // soon as it appears.
        gainInputControl();
        stage.addActor(new UITabbedDialog(this));
    }

    public void resize(int width, int height) {
        // Passing true recentres the camera on the new size, e.g. 1080x1920 puts it at (540, 960).
        stage.getViewport().update(width, height, true);
    }

    public void load() {
        // The guard makes repeated calls load the skin only once; VisUI widgets need the skin
        // before any dialog is created.
        if (!VisUI.isLoaded()) {
            CS.debug("Loading VisUI");
            VisUI.load(Gdx.files.internal(SKIN_PATH));
        }
    }

    public void dispose() {
        stage.dispose();
        // After this, load must run again before another dialog is shown.
        if (VisUI.isLoaded()) {
            CS.debug("Disposed VisUI");
            VisUI.dispose();
        }
    }

    void onLoopEvent(String data) {
        switch (data) {
            case UILoopsTab.ID_BTN_CLOSE:
                releaseInputControl();
                break;
            case UILoopsTab.ID_BTN_STOP:
                CS.csAudio.stopMusic();
                break;
            default:
                // Any other name is a loop file name such as LOOP#3.ogg, played from
                // sound/loops/LOOP#3.ogg with true as the second argument.
                CS.csAudio.playSoundFile("sound/loops/" + data, true);
                break;
        }
    }

    void onSettingsEvent(String data) {
        // Input returns to the screen for every settings event, before the matching action runs.
        releaseInputControl();

        switch (data) {
            case UISettingsTab.ID_BTN_CLOSE:
                onDialogClosed();
                break;
            case UISettingsTab.ID_BTN_SHARE:
                CS.shareApp(0.5f);
                break;
            case UISettingsTab.ID_BTN_RATE_APP:
                CS.rateApp();
                break;
            case UISettingsTab.ID_BTN_SEND_EMAIL:
                CS.sendEmail();
                break;
            case UISettingsTab.ID_BTN_PRIVACY:
                CS.openPrivacyPolicy();
                break;
        }

        // Every event is forwarded with the name as both tag and data, including names that match
        // no case.
        uiInterface.uiEvent(data, data);
    }

    void onLessonEvent(String data) {
        releaseInputControl();

        // Indexed by the number after LESSON#, so this order must match the lesson rows in
        // UILessonsTab.
        String[] videoIds =
                {
                        "H3OsAa9gAoI",
                        "qSC1Od-hegQ",
                        "qS6KFKgSFTE",
                        "z67YQX9BZk0",
                        "MOIeukObKkE",
                        "K4_5omHZUqU"
                };

        switch (data) {
            case UILessonsTab.ID_BTN_CLOSE:
                break;
            default:
                // Strips the prefix and parses the rest, e.g. LESSON#2 selects the third id, so
                // data must be LESSON# followed by 0 to 5.
                CS.openURL("https://www.youtube.com/watch?v=" + videoIds[Integer.parseInt(data.replace("LESSON#", ""))], 0.5f);
                break;
        }
    }

    public void onSoundsEvent(Enum tag, String data) {
        // The enum constant's toString becomes the tag.
        uiInterface.uiEvent(tag.toString(), data);
    }

    public void onDialogClosed() {
        releaseInputControl();
        CS.showInterstitialAd(0.5f);
    }

    public void showRecordingsDialog() {
        gainInputControl();
        stage.addActor(new UITabbedListDialog(this));
    }

    public void onRecordingsEvent(String data) {
        switch (data) {
            case UIRecordingsTab.ID_BTN_CLOSE:
                releaseInputControl();
                break;
            case UIRecordingsTab.ID_BTN_STOP_PLAYBACK:
                CS.debug("Stop Playback: " + data);
                CS.csAudio.stopMusic();
                CS.showInterstitialAd(0.5f);
                break;
            default:
                CS.debug("Playing: " + data);
                // Any other name, as it stands, is handed to playRecording.
                CS.csAudioRecorder.playRecording(data);
                break;
        }

        uiInterface.uiEvent(data, data);
    }

    public void showToast(String toast, int horizontalAlign, int duration) {
        MessageToast toaster = new MessageToast(toast);
        // The manager is resized before each toast so its placement follows the current stage
        // size.
        toastManager.resize();
        toastManager.setAlignment(horizontalAlign);
        toastManager.show(toaster, duration);
    }
}
