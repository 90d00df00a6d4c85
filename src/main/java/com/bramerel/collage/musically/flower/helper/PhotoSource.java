package com.bramerel.collage.musically.flower.helper;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked image's Uri into the file path that the editor opens, then tells the listener.
 */
public class PhotoSource {
    public String imagePath;
    Activity activity;
    PhotoSourceListener listener;

    public interface PhotoSourceListener {
        void onReady();
    }

    public PhotoSource(Activity activity) {
        this.activity = activity;
    }

    public void setListener(PhotoSourceListener listener) {
        this.listener = listener;
    }

    /**
     * A file Uri gives its path; a content Uri is looked up in its provider's DATA column. When no
     * path is found, imagePath is null and the listener is not called.
     */
    public void handleResult(Intent data) {
        imagePath = null;
        Uri uri = data == null ? null : data.getData();
        if (uri == null) return;
        if ("file".equals(uri.getScheme())) {
            imagePath = uri.getPath();
        } else {
            Cursor cursor = activity.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) imagePath = cursor.getString(0);
                cursor.close();
            }
        }
        if (imagePath != null && listener != null) listener.onReady();
    }
}
