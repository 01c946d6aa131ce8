/*
 * Connects the libGDX side to the platform service. AppEntry.create builds it with the shared
 * SpriteBatch; it then creates the splash screen, scene loader and main screen, and init makes the
 * main screen current. Recording starts with recordAudio asking the service for permission. The
 * answer comes back later through onPermissionGranted, which toggles recording and updates the
 * main screen.
 */
package com.fenranor.tabla;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.fenranor.tabla.screens.main.MainScreen;
import com.fenranor.tabla.screens.splash.SplashScreen;

import cslibgdxutils.CS;
import cslibgdxutils.CSSceneLoader;

public class AppController {
    private AppEntry appEntry;
    private SplashScreen splashScreen;

    private CSSceneLoader sceneLoader;
    private SpriteBatch appCanvas;

    private MainScreen mainScreen;

    public AppController(AppEntry appEntry, SpriteBatch appCanvas){
        Gdx.app.setLogLevel(Application.LOG_DEBUG);

        this.appEntry = appEntry;
        this.appCanvas = appCanvas;

        splashScreen = new SplashScreen(appCanvas);
        sceneLoader = new CSSceneLoader(appCanvas);

        mainScreen = new MainScreen(this);
    }

    public void keepShowingSplashScreen() {
        splashScreen.draw();
    }

    public CSSceneLoader getSceneLoader(){
        return sceneLoader;
    }

    public void init(){
        appEntry.setScreen(mainScreen);
    }


    public void recordAudio() {
        CS.debug("Checking Permission before starting audio recording");
        // The returned value is ignored; the real outcome arrives in onPermissionGranted.
        appEntry.csService.checkRecordPermission();
    }

    public void onPermissionGranted(String permission, boolean isGranted) {
        if (isGranted) {
            // Each grant toggles, so a second grant while recording stops it: toggleRecording
            // returns false and the screen shows not recording.
            boolean isRecording = appEntry.csService.toggleRecording(true);
            mainScreen.setRecordingState(isRecording);
        } else {
            CS.debug("Couldn't start record, Permission Declined");
        }
    }

    public void exitApp() {
        // Frees the batch and VisUI before asking libGDX to exit.
        appEntry.dispose();
        Gdx.app.exit();
    }

    public void showHomeScreenAdvert() {
        appEntry.csService.showHomeScreenAdvert();
    }

    public void resize(int width, int height) {
        mainScreen.resize(width, height);
    }
}
