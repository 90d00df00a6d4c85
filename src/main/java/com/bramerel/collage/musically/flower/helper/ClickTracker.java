package com.bramerel.collage.musically.flower.helper;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Counts taps across the app and shows the interstitial on every third one, when it is loaded.
 */
public class ClickTracker {
    static final int TAPS_PER_AD = 3;
    static int taps;

    public static void track(InterstitialAd ad, Activity activity, String tag) {
        taps++;
        if (taps % TAPS_PER_AD == 0 && ad.isLoaded()) {
            ad.show();
        }
    }
}
