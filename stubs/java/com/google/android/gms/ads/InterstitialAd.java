// Stand-in for the Google Mobile Ads SDK's InterstitialAd: ad services are not rebuilt; no ad is
// ever loaded, so nothing shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
