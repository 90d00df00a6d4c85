// Stands in for the native renderer behind LightFilterHelper's two native methods: a Robolectric
// shadow that maps each pixel through the curves, contrast, light, exposure and saturation.
package com.bramerel.collage.musically.flower.stubs;

import android.graphics.Bitmap;

import com.bramerel.collage.musically.flower.lightfilter.LightFilterHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LightFilterHelper.class)
public class ShadowLightFilterHelper {

    @Implementation
    protected static void applyAdjustment(Bitmap bitmap, int[] luvenus, int[] lutmars, int[] lutpluto, int[] lutsaturn, int cyan, int blue, int add, float contrast, float light, float exposure, float sat, float hue, int fill_color, float blur, float ox, float oy, int tile_width, int tile_height, int clip_width, int clip_height, float scale) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        float gain = (float) Math.pow(2, exposure);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float[] c = {
                    lutmars[luvenus[(p >> 16) & 0xff]],
                    lutpluto[luvenus[(p >> 8) & 0xff]],
                    lutsaturn[luvenus[p & 0xff]]};
            for (int k = 0; k < 3; k++) {
                c[k] = (((c[k] - 128) * contrast + 128) + light * 255) * gain;
            }
            float gray = 0.299f * c[0] + 0.587f * c[1] + 0.114f * c[2];
            int rgb = 0;
            for (int k = 0; k < 3; k++) {
                int v = Math.round(gray + (c[k] - gray) * sat);
                rgb = (rgb << 8) | Math.max(0, Math.min(255, v));
            }
            pixels[i] = (p & 0xff000000) | rgb;
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    @Implementation
    protected static void renderPlasma2(Bitmap bitmap, int trans, int gauss, float gcentery, float lutblend1, int lutumbra1, float lutblend2, float lutumbra2, int seed) {
    }
}
