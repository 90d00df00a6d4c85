/*
 * Robolectric tests of the square-editor flow. pickSource starts MainCollageActivity, opens the
 * square card's source selector and takes the gallery or camera request it starts. Each test then
 * hands back a result as the picker or camera would, and editorStarted checks and builds the
 * SquareArtActivity the main activity launched. The last test starts the editor directly through
 * EditorTestSupport and checks that saving writes one JPEG into the app folder plus a matching
 * media store row. Files go to external storage and rows to the provider that setUpDevice
 * registers.
 */
package com.bramerel.collage.musically.flower.shapeimage.art;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.bramerel.collage.musically.flower.a.StoragePaths;
import com.bramerel.collage.musically.flower.collage.ImageUtils;
import com.bramerel.collage.musically.flower.picartcollage.MainCollageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import kawai.heart.crown.filter.R;

import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.click;
import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.pattern;
import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.photoOf;
import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.setUpDevice;
import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.startEditor;
import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SquareArtActivityTest {

    MainCollageActivity main;

    /** Square card, then a source button: returns the request it starts. */
    private ShadowActivity.IntentForResult pickSource(int button) {
        setUpDevice();
        main = Robolectric.buildActivity(MainCollageActivity.class).setup().get();
        // The square card's click shows the selector, and click idles the looper after each tap so
        // that posted work runs.
        click(main.findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_ListMenuView));
        click(main.findViewById(button));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Clearing the queue leaves only what later steps start, so editorStarted reads the
        // editor's launch and not this request.
        shadowOf(main).clearNextStartedActivities();
        return request;
    }

    /** The editor MainCollageActivity started, or null; checks the extras it was given. */
    private SquareArtActivity editorStarted(File photo) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Null means the result started nothing, as for a file that does not decode.
        if (intent == null) return null;
        assertEquals(SquareArtActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(photo.getPath(), intent.getStringExtra("selectedImagePath"));
        // MAX_SIZE must equal computeMaxSize for this context with the same 1 and 1500f arguments.
        assertEquals(ImageUtils.computeMaxSize(main, 1, 1500f), intent.getIntExtra("MAX_SIZE", 0));
        return Robolectric.buildActivity(SquareArtActivity.class, intent).setup().get();
    }

    @Test
    public void squareGalleryOpensPickedPhotoWithinMaxSize() throws Exception {
        ShadowActivity.IntentForResult pick = pickSource(R.id.select_dialog_button_gallery);
        // 102 is the gallery button's request code, and receiveResult below is matched to this
        // request.
        assertEquals(102, pick.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());

        File photo = write(pattern(2200, 1400), "big.jpg", Bitmap.CompressFormat.JPEG);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, photo.getPath());
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The photo becomes a media store row whose _data is its path; the returned Uri, ending in
        // the row id, is what a gallery hands back.
        Uri uri = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // Delivers RESULT_OK with that Uri to the activity's onActivityResult for the gallery
        // request.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        SquareArtActivity editor = editorStarted(photo);
        int max = ImageUtils.computeMaxSize(main, 1, 1500f);
        Bitmap shown = photoOf(editor);
        // The shown photo fits in max both ways yet is wider than max/2, and it keeps 2200:1400
        // exactly. With max 1500, 1100 by 700 passes: both sides are at most 1500, 2200 > 1500,
        // and 2200·700 = 1400·1100 = 1540000.
        assertTrue(shown.getWidth() <= max && shown.getHeight() <= max && shown.getWidth() * 2 > max);
        assertEquals(2200 * shown.getHeight(), 1400 * shown.getWidth());
    }

    @Test
    public void squareCameraOpensCapturedPhotoAndNothingForAnUndecodableOne() throws Exception {
        ShadowActivity.IntentForResult capture = pickSource(R.id.select_dialog_button_camera);
        assertEquals(54, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera writes to the file that EXTRA_OUTPUT names, and its path is read back here.
        File pic = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());

        // write keeps only the file name and puts the file in the external storage directory.
        write(pattern(640, 480), pic.getName(), Bitmap.CompressFormat.JPEG);
        // A capture result carries no data Intent, so the activity has to read the file it named
        // itself.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // A width of 640 means the 640 by 480 photo was not scaled down.
        assertEquals(640, photoOf(editorStarted(pic)).getWidth());

        // Overwriting the same file with text makes an identical second result fail to decode.
        FileOutputStream out = new FileOutputStream(pic);
        out.write("not an image".getBytes());
        out.close();
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // editorStarted consumed the first launch, so null here means this result started nothing.
        assertNull(editorStarted(pic));
    }

    @Test
    public void saveWritesJpegIntoAppFolderAndMediaStore() throws Exception {
        SquareArtActivity editor = startEditor(pattern(120, 90));
        // click idles the looper, so work the save posts has run before the checks.
        click(editor.findViewById(R.id.editor_save));

        File[] saved = new File(StoragePaths.getDirectoryPath(editor)).listFiles();
        // The folder StoragePaths gives for the editor must hold just the saved image.
        assertEquals(1, saved.length);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding bounds only reads the header, which is enough for outMimeType, without building
        // a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // The toast names the saved path through the editor_saved format.
        assertEquals(editor.getString(R.string.editor_saved, saved[0].getPath()), ShadowToast.getTextOfLatestToast());

        // The row is found by _data equal to the saved path, passed as a selection argument.
        Cursor c = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.MIME_TYPE}, MediaStore.Images.Media.DATA + "=?",
                new String[]{saved[0].getPath()}, null);
        assertTrue(c.moveToFirst());
        assertEquals("image/jpeg", c.getString(0));
        c.close();
    }
}
