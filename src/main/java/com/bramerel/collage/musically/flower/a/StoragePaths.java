/*
 * Appends the app's directory string resource to the external storage root path, with no separator
 * added between them.
 */
package com.bramerel.collage.musically.flower.a;

import android.content.Context;
import android.os.Environment;

import kawai.heart.crown.filter.R;

public class StoragePaths {
    public static String getDirectoryPath(Context c) {
        return Environment.getExternalStorageDirectory().toString() + c.getString(R.string.directory);
    }
}
