package com.bramerel.collage.musically.flower.collage;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.bramerel.collage.musically.flower.a.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Memory sizing, the cache folder and saving of finished pictures.
 */
public class ImageUtils {

    /**
     * Largest side that count square ARGB bitmaps may have when together they take at most a
     * quarter of the app's memory, capped at cap. With a 64 MB memory class and one bitmap that is
     * 2048, so a cap of 1500 gives 1500.
     */
    public static int computeMaxSize(Context context, int count, float cap) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long memory = Math.min(Runtime.getRuntime().maxMemory(), manager.getMemoryClass() * 1024L * 1024L);
        double side = Math.sqrt(memory / 4.0 / 4.0 / count);
        return (int) Math.min(side, cap);
    }

    /**
     * Deletes everything in the app's cache folder, keeping the folder itself.
     */
    public static void clearCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            deleteChildren(f);
            f.delete();
        }
    }

    /**
     * Writes bitmap as a JPEG into the app's folder (made when missing) and adds it to the media
     * store, so galleries and My works list it. Returns the file, or null when it can't be written.
     */
    public static File saveImage(Context context, Bitmap bitmap) {
        File dir = new File(StoragePaths.getDirectoryPath(context));
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
        } catch (IOException e) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }
}
