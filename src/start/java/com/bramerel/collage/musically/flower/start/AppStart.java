/*
 * Starts MainCollageActivity under Robolectric on a 360 by 640 dp xhdpi screen. It registers the
 * MediaStoreProvider stub under the authority "media" and grants both storage permissions before
 * setup(), so both are in place when the activity is created. It then renders the window and walks
 * the view tree to list what a user would see.
 */
package com.bramerel.collage.musically.flower.start;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.collage.musically.flower.picartcollage.MainCollageActivity;
import com.bramerel.collage.musically.flower.stubs.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part of starting the app under Robolectric: the media store, the permissions a
 * user grants at the system prompt, then MainCollageActivity. Saves target/main-screen.png and
 * prints the visible controls. Run with: mvn -q -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // is attached before it is drawn.
        MainCollageActivity activity = Robolectric.buildActivity(MainCollageActivity.class).setup().get();

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup, and drawing the root paints the
        // whole window into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getSimpleName() + "; window saved to " + png);
        printControls(root);
    }

    /**
     * Walks the tree depth first. A view that is not shown returns at once, so a hidden group's
     * children are never printed. Each shown view that is clickable or a TextView prints as its
     * class name, its id's entry name when it has one, and its quoted text for a TextView.
     */
    private static void printControls(View view) {
        if (!view.isShown()) return;
        if (view.isClickable() || view instanceof TextView) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
            System.out.println(view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printControls(group.getChildAt(i));
        }
    }
}
