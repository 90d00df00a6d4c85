package com.bramerel.collage.musically.flower.util;

import android.content.Context;

/**
 * The "remove ads" purchase flag. Nothing in the app sells it, so it stays false.
 */
public class AdsGate {
    public static boolean isAdsDisabled(Context context) {
        return context.getSharedPreferences("purchases", Context.MODE_PRIVATE).getBoolean("remove_ads", false);
    }
}
