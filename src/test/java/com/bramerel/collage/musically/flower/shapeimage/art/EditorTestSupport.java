package com.bramerel.collage.musically.flower.shapeimage.art;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.collage.musically.flower.stubs.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kawai.heart.crown.filter.R;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the editor tests: the device set-up, a test photo, the editor and its photo.
 */
public class EditorTestSupport {

    /** Registers the media-store stand-in and grants what a user grants at the prompts. */
    public static void setUpDevice() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A photo with a one-pixel checker over a gradient, so any blur or filter shows anywhere. */
    public static Bitmap pattern(int w, int h) {
        int[] colors = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                colors[y * w + x] = (x + y) % 2 == 0 ? Color.rgb(230, x % 200, 40) : Color.rgb(20, 90, y % 250);
            }
        }
        return Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888);
    }

    public static File write(Bitmap b, String name, Bitmap.CompressFormat format) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(format, 95, out);
        out.close();
        return f;
    }

    /** The editor on b (stored losslessly), as MainCollageActivity starts it. */
    public static SquareArtActivity startEditor(Bitmap b) throws IOException {
        setUpDevice();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareArtActivity.class)
                .putExtra("selectedImagePath", write(b, "photo.png", Bitmap.CompressFormat.PNG).getPath())
                .putExtra("MAX_SIZE", 1500);
        return Robolectric.buildActivity(SquareArtActivity.class, intent).setup().get();
    }

    public static Bitmap photoOf(Activity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editor_photo)).getDrawable()).getBitmap();
    }

    /** Whether a and b agree in the w by h region at (x, y). */
    public static boolean same(Bitmap a, Bitmap b, int x, int y, int w, int h) {
        return Bitmap.createBitmap(a, x, y, w, h).sameAs(Bitmap.createBitmap(b, x, y, w, h));
    }

    public static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }
}
