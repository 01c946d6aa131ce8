/*
 * Serves an ads config and an advert image from a local HttpServer, then calls
 * showHomeScreenAdvert on a fresh launcher. The tests cover four cases: the config flags set and
 * the advert shown and opened, a link that no app opens, a store link for an installed package,
 * and an error status. The handlers read configStatus and link at request time, so a test can
 * change them before calling. The static ad flags are cleared before the launcher starts and again
 * after each test.
 */
package com.fenranor.tabla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import cslibgdxutils.CS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * showHomeScreenAdvert against an ads config and an image served on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenAdvertTest {
    private HttpServer server;
    private String base;
    /**
     * The config handler reads this on each request, so a test can change it first, as the error
     * test does with 500.
     */
    private int configStatus = 200;
    private String link = "https://www.example.com/tabla-pro";
    private AndroidLauncher activity;

    @Before
    public void serve() throws Exception {
        // A real asset serves as the advert image, so the decoded bitmap can be checked.
        byte[] image = Files.readAllBytes(Paths.get("src/main/assets/spriter/play.png"));
        // Port 0 takes any free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/ads_config.json", exchange -> {
            // The body is built inside the handler, so it carries the current link and base, for
            // example the installed package's store link set in that test.
            byte[] body = ("{\"isBannerAdEnabled\":true,\"isInterstitialAdEnabled\":true,\"isVideoAdEnabled\":true,"
                    + "\"isHomeScreenAdEnabled\":true,\"homeScreenAdInfo\":{\"link\":\"" + link + "\",\"imgUrl\":\""
                    + base + "/ad.png\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(configStatus, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/ad.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(image);
            }
        });
        server.start();
        // The property carries the local config address. stop clears it so that no later test sees
        // it.
        System.setProperty("tabla.adsConfigUrl", base + "/ads_config.json");

        CS.SHOW_BANNER_ADS = CS.SHOW_INTERSTITIAL_ADS = CS.SHOW_VIDEO_ADS = CS.SHOW_HOME_SCREEN_ADS = false;
        // The launcher is built only after the server and the property are in place.
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("tabla.adsConfigUrl");
        CS.SHOW_BANNER_ADS = CS.SHOW_INTERSTITIAL_ADS = CS.SHOW_VIDEO_ADS = CS.SHOW_HOME_SCREEN_ADS = false;
    }

    @Test
    public void configSetsTheFlagsAndTheAdvertShowsItsImageAndOpensItsLink() {
        activity.showHomeScreenAdvert();
        // The test waits until the dialog exists and its image has a drawable, meaning both the
        // config and the image requests have finished.
        awaitMain(() -> ShadowDialog.getLatestDialog() != null
                && ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.adImageView)).getDrawable() != null);

        assertTrue(CS.SHOW_BANNER_ADS && CS.SHOW_INTERSTITIAL_ADS && CS.SHOW_VIDEO_ADS && CS.SHOW_HOME_SCREEN_ADS);
        // A "loadAd" log line under CSBannerAds shows the banner was asked to load once its flag
        // came on.
        assertTrue(ShadowLog.getLogsForTag("CSBannerAds").stream().anyMatch(l -> l.msg.equals("loadAd")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView imageView = dialog.findViewById(R.id.adImageView);
        // A width of 112 on the bitmap shows the served image bytes were decoded into the view.
        assertEquals(112, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());

        imageView.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
    }

    @Test
    public void aLinkThatNoAppOpensLeavesTheAppRunning() {
        // With activity checking on, a start that resolves to no activity fails. The test then
        // expects nothing started and the test run to go on.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.showHomeScreenAdvert();
        awaitMain(() -> ShadowDialog.getLatestDialog() != null
                && ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.adImageView)).getDrawable() != null);

        ShadowDialog.getLatestDialog().findViewById(R.id.adImageView).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anInstalledPlayStorePackageGetsNoAdvert() {
        // This is a store link whose package id the package manager reports as installed.
        link = "https://play.google.com/store/apps/details?id=com.example.installed";
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(activity.getPackageManager()).installPackage(installed);

        activity.showHomeScreenAdvert();
        // No dialog is expected, so the test waits on the home ad flag instead, which shows the
        // config was handled.
        awaitMain(() -> CS.SHOW_HOME_SCREEN_ADS);

        // HomeScreenAdvert logs its link as soon as it is made.
        assertTrue(ShadowLog.getLogsForTag("HomeScreenAdvert").isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anErrorStatusReachesHandleErrorAndChangesNoFlag() {
        configStatus = 500;

        activity.showHomeScreenAdvert();
        awaitMain(() -> !ShadowLog.getLogsForTag("AndroidLauncher").isEmpty());

        // A 500 reply goes to handleError, and the launcher's first log line records the unknown
        // ad setup.
        assertEquals("Ads setUp unknown", ShadowLog.getLogsForTag("AndroidLauncher").get(0).msg);
        assertFalse(CS.SHOW_BANNER_ADS || CS.SHOW_INTERSTITIAL_ADS || CS.SHOW_VIDEO_ADS || CS.SHOW_HOME_SCREEN_ADS);
    }

    /**
     * Runs the main thread's messages until the condition holds, while the requests run.
     */
    private static void awaitMain(BooleanSupplier condition) {
        // The loop polls for up to 10 seconds in 10 ms steps. Idling first runs any callbacks the
        // request threads posted to the main looper before the condition is read.
        for (int waited = 0; waited < 10000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
