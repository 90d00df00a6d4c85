package com.bramerel.collage.musically.flower.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Decodes image files at a power-of-two sample size, so the larger side fits a given maximum.
 */
public class ImageDecoder {

    /**
     * Size the image at f decodes to within max, or null when it can't be decoded.
     */
    public static Point decodeBounds(File f, int max) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sample = sampleSize(options.outWidth, options.outHeight, max);
        return new Point(scaled(options.outWidth, sample), scaled(options.outHeight, sample));
    }

    /**
     * Decodes path so its larger side is at most target. outSample[0] gets the sample size and
     * outMax[0] the larger side of the result. Returns null when the file can't be decoded.
     */
    public static Bitmap decodeBitmap(String path, int target, int[] outSample, int[] outMax) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, target);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        outSample[0] = options.inSampleSize;
        outMax[0] = Math.max(bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    /**
     * The larger side of the display: the size a photo is decoded to for editing on screen.
     */
    public static int getTargetSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    // Smallest power of two that brings both sides within max.
    private static int sampleSize(int width, int height, int max) {
        int sample = 1;
        while (scaled(width, sample) > max || scaled(height, sample) > max) {
            sample *= 2;
        }
        return sample;
    }

    // A JPEG decoder rounds a sampled side up, so 3001 at sample 2 gives 1501.
    private static int scaled(int side, int sample) {
        return (side + sample - 1) / sample;
    }
}
