/*
 * Drives the gallery screen end to end under Robolectric. Setup writes three solid-colour JPEGs
 * (red, green, blue) into DCIM, registers them in a stub media-store provider and starts
 * MainCollageActivity. Each test opens a card on the main screen, which must show a
 * GalleryFragment. The test then answers the requests that card starts with receiveResult, so no
 * real picker or camera runs. Results are judged by sampling pixels of the fragment's collage
 * image at fractional positions, with a tolerance for JPEG colour shifts.
 */
package com.bramerel.collage.musically.flower.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.bramerel.collage.musically.flower.a.StoragePaths;
import com.bramerel.collage.musically.flower.collage.CollageLauncher;
import com.bramerel.collage.musically.flower.collage.CustomPhotoGalleryActivity;
import com.bramerel.collage.musically.flower.picartcollage.MainCollageActivity;
import com.bramerel.collage.musically.flower.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kawai.heart.crown.filter.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {
    private MainCollageActivity activity;

    @Before
    public void start() throws IOException {
        // The stub is registered under the "media" authority so that MediaStore URIs resolve to
        // it; it must exist before the inserts below.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The tests write to external storage and save into it, so write permission is granted
        // before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            // Naming each file after its colour in hex keeps the three files distinct.
            File file = new File(dir, Integer.toHexString(color) + ".jpg");
            writeJpeg(file, color);
            ContentValues values = new ContentValues();
            // Only the path and MIME type are set; these rows carry no date or orientation.
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // setup() creates, starts and resumes the activity, so the main screen's cards exist when
        // a test clicks them.
        activity = Robolectric.buildActivity(MainCollageActivity.class).setup().get();
    }

    @Test
    public void layoutCardPicksPhotosChoosesLayoutSavesAndBackCloses() {
        GalleryFragment fragment = open(com.ixidev.gdpr.R.style.Widget_AppCompat_Light_SearchView);
        View view = fragment.getView();
        // This card hides its camera button, so photos can only come from the gallery button.
        assertFalse(view.findViewById(R.id.collage_camera).isShown());
        view.findViewById(R.id.collage_gallery).performClick();
        // The click only records a startActivityForResult. Its intent is reused below, both to
        // build the picker and to route the answer back to the main activity.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CustomPhotoGalleryActivity.class.getName(), request.intent.getComponent().getClassName());

        CustomPhotoGalleryActivity picker =
                Robolectric.buildActivity(CustomPhotoGalleryActivity.class, request.intent).setup().get();
        // Tapping done with nothing ticked shows a toast and leaves the picker open.
        View done = picker.findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_ActionBar);
        done.performClick();
        assertEquals("Please select at least one image", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        GridView grid = picker.findViewById(com.ixidev.gdpr.R.style.ThemeOverlay_AppCompat_Light);
        // A cell bound again before its first thumbnail arrives keeps the later photo's thumbnail.
        List<Runnable> loads = new ArrayList<>();
        // Thumbnail loads are captured instead of run, so the test decides the order in which they
        // finish.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ViewGroup cell = (ViewGroup) grid.getAdapter().getView(0, null, grid);
        // The cell built for position 0 is recycled for position 2, which queues two loads for the
        // same image view, in that order.
        grid.getAdapter().getView(2, cell, grid);
        // The later load finishes first and the earlier one last. The cell must still end with
        // position 2's thumbnail, so the stale earlier result must not overwrite it.
        loads.get(1).run();
        loads.get(0).run();
        // Idling the main looper delivers the finished loads to the view.
        shadowOf(getMainLooper()).idle();
        assertColor(Color.BLUE, ((BitmapDrawable) ((ImageView) cell.getChildAt(0)).getDrawable()).getBitmap(), .5f, .5f);
        // A cell's thumbnail and box take its position as id; a tap on either ticks it.
        for (int position = 0; position < 2; position++) {
            // Each view is found by the id equal to its position, which ticks positions 0 and 1.
            grid.getAdapter().getView(position, null, grid).findViewById(position).performClick();
        }
        done.performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // The result carries one id and one orientation per ticked photo, two of each.
        assertEquals(2, result.getLongArrayExtra("photoId").length);
        assertEquals(2, result.getIntArrayExtra("photoOri").length);

        // Handing the picker's result to the main activity builds the collage straight away, with
        // red at its centre.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertColor(Color.RED, collage(fragment), .5f, .5f);
        RecyclerView icons = view.findViewById(R.id.collage_icons);
        assertEquals(15, icons.getAdapter().getItemCount());
        // Child 2 is the third icon, and the colour checks below expect type 3.
        icons.getChildAt(2).performClick();
        // Type 3: red and green above, red again below.
        assertColor(Color.RED, collage(fragment), .25f, .25f);
        assertColor(Color.GREEN, collage(fragment), .75f, .25f);
        assertColor(Color.RED, collage(fragment), .5f, .75f);

        view.findViewById(R.id.collage_save).performClick();
        // The save directory must hold exactly this one file.
        File[] saved = new File(StoragePaths.getDirectoryPath(activity)).listFiles();
        assertEquals(1, saved.length);
        assertColor(Color.GREEN, BitmapFactory.decodeFile(saved[0].getPath()), .75f, .25f);
        // Saving also inserts a media-store row whose DATA column is the saved path.
        Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + "=?", new String[]{saved[0].getPath()}, null);
        assertEquals(1, row.getCount());
        row.close();
        assertEquals(activity.getString(R.string.collage_saved, saved[0].getPath()), ShadowToast.getTextOfLatestToast());

        // Back closes the fragment once idling the looper runs the pending transaction.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertFalse(fragment.isShowing());
    }

    @Test
    public void shapeCardOffersNineFramesAndShowsTheLatestPhoto() throws IOException {
        // This card's strip offers 9 frames instead of 15 layouts.
        GalleryFragment fragment = open(com.ixidev.gdpr.R.style.Widget_AppCompat_ListView);
        View view = fragment.getView();
        assertEquals(9, ((RecyclerView) view.findViewById(R.id.collage_icons)).getAdapter().getItemCount());
        view.findViewById(R.id.collage_camera).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The camera request carries an output URI, and the test writes the captured photo to that
        // path itself.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(output.getPath()), Color.BLUE);

        // The data intent is empty, so the photo must come from the output file, not from the
        // answer.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        // Frame 0, 90% of the collage scaled by 0.7 about the centre.
        assertColor(Color.BLUE, collage(fragment), .5f, .5f);
        // 90% of the width scaled by 0.7 is 63%, centred from 18.5% to 81.5%, so x 0.1 falls on
        // the white background.
        assertColor(Color.WHITE, collage(fragment), .1f, .5f);

        // The next photo replaces it in the frame; an empty camera answer and a photo whose row
        // is gone change nothing.
        writeJpeg(new File(output.getPath()), Color.RED);
        answer(R.id.collage_camera, new Intent());
        assertColor(Color.RED, collage(fragment), .5f, .5f);
        // With the output file deleted, the next camera answer has no photo to place.
        assertTrue(new File(output.getPath()).delete());
        answer(R.id.collage_camera, new Intent());
        // Id 999 has no media-store row, so this gallery answer finds nothing to place.
        answer(R.id.collage_gallery, new Intent().putExtra("photoId", new long[]{999}).putExtra("photoOri", new int[]{0}));
        assertColor(Color.RED, collage(fragment), .5f, .5f);
    }

    /** Taps the button and answers the request it starts with OK and data. */
    private void answer(int button, Intent data) {
        // The fragment is looked up again, and the click's request must be the next recorded one,
        // since earlier requests were already taken.
        CollageLauncher.findGallery(activity).getView().findViewById(button).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    /**
     * card is the id of a main-screen card view. After the click, the idle commits the fragment so
     * that findGallery can return it.
     */
    private GalleryFragment open(int card) {
        activity.findViewById(card).performClick();
        shadowOf(getMainLooper()).idle();
        GalleryFragment fragment = CollageLauncher.findGallery(activity);
        assertTrue(fragment.isShowing());
        return fragment;
    }

    /**
     * Assumes the collage image view holds a BitmapDrawable.
     */
    private static Bitmap collage(GalleryFragment fragment) {
        ImageView image = fragment.getView().findViewById(R.id.collage_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * x and y are fractions of the bitmap size: for example, 0.75 of a 600-wide bitmap samples
     * column 450. Each channel may differ by up to 39, and a failure prints the actual colour in
     * hex.
     */
    private static void assertColor(int expected, Bitmap bitmap, float x, float y) {
        int actual = bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }

    /**
     * Writes a 400 x 300 solid-colour photo at JPEG quality 90.
     */
    private static void writeJpeg(File file, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }
}
