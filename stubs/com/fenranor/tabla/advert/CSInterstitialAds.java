package com.fenranor.tabla.advert;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad service's interstitial: running it shows no ad and only logs that one was
 * asked for.
 */
public class CSInterstitialAds implements Runnable {
    private static final String TAG = "CSInterstitialAds";

    public CSInterstitialAds(Activity activity) {
    }

    public void setUp() {
        Log.d(TAG, "setUp");
    }

    @Override
    public void run() {
        Log.d(TAG, "show");
    }
}
