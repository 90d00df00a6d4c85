/*
 * Exercises the saved-works grid opened from a main-screen card. Photos are written into the app's
 * output directory and into other folders, each with a media-store row. The ImageGridFragment must
 * list them by album, newest first, open a full-screen viewer, share and delete. A CursorTracker
 * provider stands in for the media store, so the test can check at the end that the cursors it
 * served were closed. Thumbnails decode on a background thread, so loaded polls the main looper
 * until the placeholder drawable is replaced.
 */
package com.bramerel.collage.musically.flower.gallery;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.collage.musically.flower.collage.CollageLauncher;
import com.bramerel.collage.musically.flower.picartcollage.MainCollageActivity;
import com.bramerel.collage.musically.flower.stubs.MediaStoreProvider;
import com.bramerel.collage.musically.flower.util.ThumbnailLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kawai.heart.crown.filter.R;

@RunWith(RobolectricTestRunner.class)
public class MyWorksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File storage = Environment.getExternalStorageDirectory();
    private MainCollageActivity activity;
    private File dir;
    /**
     * The registered provider instance; its list is read by the closing cursor check.
     */
    private CursorTracker mediaStore;

    /** The media store, keeping every cursor it hands out. */
    public static class CursorTracker extends MediaStoreProvider {
        /**
         * Every cursor returned by query lands here, including those from the test's own rows(),
         * so the closing check covers them too.
         */
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Before
    public void setUp() {
        // Registering the subclass under "media" routes both the app's and the test's queries
        // through it.
        mediaStore = Robolectric.setupContentProvider(CursorTracker.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // dir is built by appending the directory string to the storage path, the same way the
        // second test builds its linked folder.
        dir = new File(storage + app.getString(R.string.directory));
    }

    /** A 400x300 JPEG in folder with its media-store row; the older.jpg row says it is turned 90 degrees. */
    private File photo(File folder, String name, long date) throws Exception {
        // mkdirs returns false when the folder exists, but the result is ignored, so several
        // photos can share one folder.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is left blank; only its 400 x 300 size matters to the width checks.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        // DATE_MODIFIED decides the newest-first order of albums and of their items.
        values.put(MediaStore.Images.Media.DATE_MODIFIED, date);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Only older.jpg is marked as turned 90 degrees, which makes its upright thumbnail
        // narrower.
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, name.equals("older.jpg") ? 90 : 0);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    private int rows() {
        // Counts image rows in every folder, not just the output directory.
        Cursor cursor = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The sixth card of the main screen. */
    private ImageGridFragment openGrid() {
        // Built once per test and reused when the grid is opened a second time.
        if (activity == null) {
            activity = Robolectric.buildActivity(MainCollageActivity.class).setup().get();
        }
        // Clicks the card, then idles so the fragment is committed before findImageGrid looks it
        // up.
        activity.findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_PopupMenu).performClick();
        idle();
        return CollageLauncher.findImageGrid(activity);
    }

    private RecyclerView grid() {
        return activity.findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_DrawerArrowToggle);
    }

    private View cell(int position, int id) {
        // findViewHolderForAdapterPosition only finds laid-out rows, so the position must be on
        // screen.
        return grid().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Lets the background decode finish and returns the bitmap it set. */
    private static Bitmap loaded(View view) throws InterruptedException {
        ImageView image = (ImageView) view;
        // Waits up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper so
        // a finished decode can post its bitmap.
        for (int i = 0; i < 500 && image.getDrawable() instanceof ThumbnailLoader.AsyncDrawable; i++) {
            Thread.sleep(10);
            idle();
        }
        // A placeholder still showing after the wait means the load never finished.
        assertFalse(image.getDrawable() instanceof ThumbnailLoader.AsyncDrawable);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private AlertDialog tapDelete() {
        // Always the first cell's button; after a delete, the next photo moves into position 0.
        cell(0, R.id.imb_collection_delete).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void myWorksListsViewsSharesDeletesAndCloses() throws Exception {
        // The dates 100, 300 and 200 are inserted out of order, so the listing has to sort them.
        // The DCIM photo is the newest of all but lies outside the output directory.
        File older = photo(dir, "older.jpg", 100);
        File newest = photo(dir, "newest.jpg", 300);
        File middle = photo(dir, "middle.jpg", 200);
        photo(new File(storage, "DCIM"), "elsewhere.jpg", 400);

        ImageGridFragment fragment = openGrid();
        assertTrue(fragment.isShowing());
        // Only the three output-directory photos are shown, although four rows exist.
        assertEquals(3, grid().getAdapter().getItemCount());
        List<String> paths = new ArrayList<>();
        for (MediaItem item : fragment.albums.get(0).items) {
            paths.add(item.getPath());
        }
        assertEquals(Arrays.asList(newest.getPath(), middle.getPath(), older.getPath()), paths);
        for (int i = 0; i < 2; i++) {
            // Thumbnails here come out at a quarter of each side: 400 x 300 gives width 100, and
            // older.jpg, turned to 300 x 400, gives 75.
            assertEquals(100, loaded(cell(i, R.id.item_collection_thumbnail)).getWidth());
        }
        // The older photo is shown upright.
        assertEquals(75, loaded(cell(2, R.id.item_collection_thumbnail)).getWidth());

        // The viewer opens at the tapped photo, decoded at full size; its close button, then Back, close it.
        cell(1, R.id.item_collection_thumbnail).performClick();
        idle();
        View viewer = CollageLauncher.findViewer(activity).getView();
        ViewPager pager = viewer.findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_Light_ActionBar_TabText_Inverse);
        // The viewer's pager starts at the tapped cell's position, 1.
        assertEquals(1, pager.getCurrentItem());
        // The full-size decode keeps the photo's width of 400.
        assertEquals(400, loaded(pager.getChildAt(0).findViewById(R.id.imv_fullscreen_content)).getWidth());
        viewer.findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_Light_ActionBar_TabView).performClick();
        idle();
        assertNull(CollageLauncher.findViewer(activity));
        cell(0, R.id.item_collection_thumbnail).performClick();
        idle();
        // Back closes the freshly opened viewer but leaves the grid underneath showing.
        activity.onBackPressed();
        idle();
        assertNull(CollageLauncher.findViewer(activity));
        assertTrue(fragment.isShowing());

        // Share sends the file; with no app to take it, the toast.
        cell(0, R.id.imb_collection_share).performClick();
        // The first share is recorded as a started activity, with the newest file's URI as
        // EXTRA_STREAM.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(Uri.fromFile(newest), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // With checkActivities on, Robolectric throws on a start that no activity resolves. The
        // second share therefore fails, and the app shows no_share_intent.
        shadowOf(app).checkActivities(true);
        cell(0, R.id.imb_collection_share).performClick();
        assertEquals(app.getString(R.string.no_share_intent), ShadowToast.getTextOfLatestToast());

        // Delete asks; Cancel keeps, Delete removes row, cell and file, a missing file leaves both.
        AlertDialog dialog = tapDelete();
        assertEquals(app.getString(R.string.delete_photo_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancel leaves all four rows in place.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(4, rows());
        // Deleting position 0 removes newest.jpg: its row, its cell and its file.
        press(tapDelete(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, rows());
        assertEquals(2, grid().getAdapter().getItemCount());
        assertFalse(newest.exists());
        // Under Robolectric a decode of a missing path leaves an empty file, so the cell's load ends first.
        loaded(cell(0, R.id.item_collection_thumbnail));
        // middle.jpg is removed from disk first, so the delete below keeps its row and its cell
        // and both counts stay unchanged.
        assertTrue(middle.delete());
        press(tapDelete(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, rows());
        assertEquals(2, grid().getAdapter().getItemCount());

        // The close button, then Back, close the grid.
        fragment.getView().findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_CompoundButton_RadioButton).performClick();
        // Idling commits the removal of the grid fragment.
        idle();
        assertNull(CollageLauncher.findImageGrid(activity));
        // Reopens the grid in the same activity, this time to close it with Back.
        assertTrue(openGrid().isShowing());
        activity.onBackPressed();
        idle();
        assertNull(CollageLauncher.findImageGrid(activity));
        // Each album listing closed its cursor.
        for (Cursor cursor : mediaStore.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void albumsGroupByBucketNewestFirstAndDeleteFallsBackToAbsolutePath() throws Exception {
        // The newest bucket is reached through a link, so its rows hold a non-canonical path.
        File real = new File(storage, "real");
        real.mkdirs();
        // The link points at real, so files under it have paths that differ from their canonical
        // form.
        File link = Files.createSymbolicLink(new File(storage, "link").toPath(), real.toPath()).toFile();
        // linked resolves into real, which is a folder apart from dir, so its photos form their
        // own bucket.
        File linked = new File(link + app.getString(R.string.directory));
        // The dates interleave the two folders (400, 300, 200, 100), so grouping cannot simply
        // follow date order.
        File a1 = photo(linked, "a1.jpg", 400);
        File b1 = photo(dir, "b1.jpg", 300);
        File a2 = photo(linked, "a2.jpg", 200);
        File b2 = photo(dir, "b2.jpg", 100);

        ImageGridFragment fragment = openGrid();
        // The linked bucket comes first because it holds the newest photo (400), then dir's bucket
        // (300). A third album has 2 items but an empty paths list.
        assertEquals(3, fragment.albums.size());
        assertEquals(Arrays.asList(a1.getPath(), a2.getPath()), fragment.albums.get(0).paths);
        assertEquals(Arrays.asList(b1.getPath(), b2.getPath()), fragment.albums.get(1).paths);
        assertTrue(fragment.albums.get(2).paths.isEmpty());
        assertEquals(2, fragment.albums.get(2).items.size());

        // Cell 0 is a1, the newest photo; its load finishes before the delete.
        loaded(cell(0, R.id.item_collection_thumbnail));
        press(tapDelete(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, rows());
        // The row stored under the non-canonical linked path must be gone, and the file with it.
        Cursor cursor = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + "=?", new String[]{a1.getPath()}, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
        assertFalse(a1.exists());
    }
}
