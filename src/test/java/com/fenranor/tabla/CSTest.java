/*
 * Drives the CS calls that the dialogs use, down to the intents Android is asked to start. Each
 * test gets a fresh launcher, with CS pointed at it through a new AppEntry. Calls with a delay go
 * through the Timer, so those tests call runGameThread to run what reached the game thread and
 * then the main looper. The static ad flag is restored after the test that changes it.
 */
package com.fenranor.tabla;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.badlogic.gdx.utils.Array;

import cslibgdxutils.CS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The calls that the game's dialogs make on CS, down to what Android starts. Delayed calls land on
 * the game's thread, which runGameThread stands in for.
 */
@RunWith(RobolectricTestRunner.class)
public class CSTest {
    /**
     * This is the same folder CSAudioRecorder reads: tabla-recordings under the public Download
     * folder.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "tabla-recordings");
    private AndroidLauncher activity;

    @Before
    public void start() {
        // As on a device, the public Download folder lies in the external storage that
        // FileProvider's external-path starts from; Robolectric puts the two apart.
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().getParentFile().toPath());
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // This points CS's service at this test's launcher, so the intents land on this activity.
        CS.init(new AppEntry(activity));
    }

    @Test
    public void recordingsAreListedAndSharedThroughTheProvider() throws Exception {
        // The folder does not exist yet, so listing yields null and getRecordingFiles returns an
        // empty array.
        assertEquals(0, CS.csAudioRecorder.getRecordingFiles().length);
        folder.mkdirs();
        assertTrue(new File(folder, "tabla-2.aac").createNewFile());
        assertTrue(new File(folder, "tabla-1.wav").createNewFile());
        // The files come back in name order, so tabla-1.wav comes first even though it was created
        // second.
        assertArrayEquals(new String[]{"tabla-1.wav", "tabla-2.aac"}, CS.csAudioRecorder.getRecordingFiles());

        // As UITabbedListDialog shares "SHARE#tabla-1.wav".
        CS.shareFile(CS.csAudioRecorder.getExternalFilepath("tabla-1.wav"));
        // The share goes out as ACTION_SEND with a content URI from the app's provider, the same
        // URI as data, and a read grant.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.fenranor.tabla.provider", uri.getAuthority());
        assertEquals(uri, share.getData());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The file tabla-3.wav was never created, so no activity starts.
        CS.shareFile(CS.csAudioRecorder.getExternalFilepath("tabla-3.wav"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareAppPutsTheStoreLinkAndNameIntoAChooser() throws Exception {
        // With a half-second delay, nothing starts until runGameThread picks up the task the Timer
        // posted.
        CS.shareApp(0.5f);
        runGameThread();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the store link followed by two newlines, and the subject is the app name.
        assertEquals("https://play.google.com/store/apps/details?id=com.fenranor.tabla\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Tabla", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void sendEmailOpensAMailtoChooser() {
        CS.sendEmail();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Tabla Feedback"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
    }

    @Test
    public void openUrlViewsThatUrl() throws Exception {
        CS.openURL("https://www.youtube.com/watch?v=H3OsAa9gAoI", 0.5f);
        runGameThread();

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.youtube.com/watch?v=H3OsAa9gAoI", view.getDataString());
    }

    @Test
    public void interstitialRunsOnlyWhileItsFlagIsOn() throws Exception {
        // With the flag off, the delayed call still runs, but no "show" line is logged.
        CS.SHOW_INTERSTITIAL_ADS = false;
        CS.showInterstitialAd(0.5f);
        runGameThread();
        assertEquals(0, ShadowLog.getLogsForTag("CSInterstitialAds").stream().filter(l -> l.msg.equals("show")).count());

        CS.SHOW_INTERSTITIAL_ADS = true;
        CS.showInterstitialAd(0.5f);
        runGameThread();
        assertEquals(1, ShadowLog.getLogsForTag("CSInterstitialAds").stream().filter(l -> l.msg.equals("show")).count());
        // The flag is static, so it is turned off again to keep later tests unaffected.
        CS.SHOW_INTERSTITIAL_ADS = false;
    }

    /**
     * Waits for what CS posted to the game's thread, runs it there as the render loop would, then
     * lets the main thread run what that posted.
     */
    private void runGameThread() throws InterruptedException {
        // This is the launcher's queue of runnables waiting for the game thread. The Timer thread
        // adds to it, hence the lock on the same object.
        Array<Runnable> runnables = activity.getRunnables();
        // The loop polls for up to 5000 ms in 10 ms steps.
        for (int waited = 0; waited < 5000; waited += 10) {
            synchronized (runnables) {
                if (runnables.size > 0) {
                    for (Runnable runnable : runnables) runnable.run();
                    runnables.clear();
                    // The runnables may have posted to the main handler, and idling the main
                    // looper runs those posts before the intent checks.
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing reached the game's thread");
    }
}
