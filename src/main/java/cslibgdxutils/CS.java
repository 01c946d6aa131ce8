/*
 * Holds the static handles the game code calls: the device, audio and recording helpers, and the
 * platform CSService. init must run before any call that reaches csService, namely shareApp,
 * sendEmail, showInterstitialAd and shareFile. Delayed calls go through a libGDX Timer task. The
 * ad flags are public and mutable, so their values are shared by every caller.
 */
package cslibgdxutils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.fenranor.tabla.AppEntry;
import com.fenranor.tabla.BuildConfig;

/**
 * Static front through which the game code reaches the device, audio, recordings and its platform
 * host (the CSService). Delays are in seconds; delayed calls run on the game's thread.
 */
public class CS {
    private static final String TAG = "CS";
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";
    private static final String PRIVACY_POLICY_URL = "https://app-support.example/tabla/privacy-policy.html";

    public static boolean SHOW_BANNER_ADS = false;
    public static boolean SHOW_INTERSTITIAL_ADS = false;
    public static boolean SHOW_VIDEO_ADS = false;
    public static boolean SHOW_HOME_SCREEN_ADS = false;
    /**
     * Fixed at build time from the build's DEBUG flag.
     */
    public static final boolean IS_RELEASE = !BuildConfig.DEBUG;

    public static final CSDevice device = new CSDevice();
    public static final CSAudio csAudio = new CSAudio();
    public static final CSAudioRecorder csAudioRecorder = new CSAudioRecorder();

    /**
     * Stays null until init copies it from the AppEntry.
     */
    private static CSService csService;

    public static void init(AppEntry appEntry) {
        csService = appEntry.csService;
    }

    public static void debug(String message) {
        Gdx.app.debug(TAG, message);
    }

    public static void error(String message) {
        Gdx.app.error(TAG, message);
    }

    public static void shareApp(float delay) {
        // The shared text is the store prefix followed by the application id.
        later(delay, () -> csService.shareApp(STORE_URL + BuildConfig.APPLICATION_ID));
    }

    public static void rateApp() {
        Gdx.net.openURI(STORE_URL + BuildConfig.APPLICATION_ID);
    }

    public static void sendEmail() {
        csService.sendEmail("Feedback", "Tabla Feedback (version " + BuildConfig.VERSION_NAME + ")",
                "Tell us what you like, and what we should make better:\n\n");
    }

    public static void openPrivacyPolicy() {
        Gdx.net.openURI(PRIVACY_POLICY_URL);
    }

    public static void openURL(final String url, float delay) {
        later(delay, () -> Gdx.net.openURI(url));
    }

    public static void showInterstitialAd(float delay) {
        // The call reaches the service whatever the SHOW_INTERSTITIAL_ADS flag says. CSTest shows
        // that the flag is honoured further on.
        later(delay, () -> csService.showInterstitialAd());
    }

    public static void shareFile(String filePath) {
        csService.shareFile(filePath);
    }

    /**
     * Timer.schedule runs the task once, after delay seconds. libGDX hands Timer tasks to the game
     * thread, and that hand-off is why the tests must drain the posted runnables.
     */
    private static void later(float delay, final Runnable call) {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                call.run();
            }
        }, delay);
    }
}
