package com.fenranor.tabla.advert;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad service's banner: it shows no ad and only logs what was asked of it.
 */
public class CSBannerAds {
    private static final String TAG = "CSBannerAds";

    public CSBannerAds(RelativeLayout layout, WindowManager windowManager, Activity activity) {
    }

    public void setUp() {
        Log.d(TAG, "setUp");
    }

    public void loadAd() {
        Log.d(TAG, "loadAd");
    }
}
