/*
 * Checks CropView on its own and the crop flow inside SquareArtActivity. The first test covers
 * each ratio mode, the clamping of drags to the bounds, and a view whose path does not decode. The
 * second test drives the editor's crop buttons, drags the handles and the box, and confirms or
 * cancels the crop. Both tests feed the view touches through drag.
 */
package com.bramerel.collage.musically.flower.c;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bramerel.collage.musically.flower.shapeimage.art.SquareArtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kawai.heart.crown.filter.R;

import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.click;
import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.pattern;
import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.photoOf;
import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    /**
     * Expected width to height ratio of the box for modes 1 to 10, in that order.
     */
    private static final float[] RATIOS = {1, 2, 0.5f, 1.5f, 2f / 3, 4f / 3, 3f / 4, 0.8f, 5f / 7, 16f / 9};

    @Test
    public void ratioModesFitTheLargestCentredBoxAndDragsStayInBounds() {
        CropView view = new CropView(RuntimeEnvironment.getApplication(), null, 1080, 1920,
                Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888), 2);
        for (int m = 1; m <= 10; m++) {
            view.setMode(m);
            int w = view.getRightPos() - view.getLeftPos();
            int h = view.getBottomPos() - view.getTopPos();
            assertEquals("mode " + m, RATIOS[m - 1], (float) w / h, 0.01f);
            // Full width or full height of the 1600 x 1200 source, centred on the other axis.
            assertTrue(w == 1600 && Math.abs(view.getTopPos() + view.getBottomPos() - 1200) <= 2
                    || h == 1200 && Math.abs(view.getLeftPos() + view.getRightPos() - 1600) <= 2);
        }
        // Mode 10 was the last one set, and an out-of-range 11 leaves it there.
        view.setMode(11);
        assertEquals(10, view.mode);

        view.setMode(0);
        // Dragging the bottom-right corner far outside the bounds clamps it to the 1600 by 1200
        // edge.
        drag(view, view.bottomRight, 5000, 5000);
        assertEquals(1600, view.getRightPos());
        assertEquals(1200, view.getBottomPos());
        int left = view.getLeftPos();
        // A corner dragged past the opposite one would leave less than minCropSize: ignored.
        drag(view, view.topLeft, 5000, view.topLeft.y);
        assertEquals(left, view.getLeftPos());
        // A corner dragged past the top left stops at 0, 0.
        drag(view, view.topLeft, -50, -50);
        assertEquals(0, view.getLeftPos());
        assertEquals(0, view.getTopPos());

        // A path that doesn't decode leaves nothing to crop; the view still draws and takes a drag.
        CropView empty = new CropView(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getCacheDir() + "/missing.jpg", 1080, 1920, null, 1);
        empty.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        drag(empty, new PointF(10, 10), 20, 20);
    }

    @Test
    public void cropRatioButtonsDragsConfirmAndCancelInTheEditor() throws Exception {
        // The photo is 400 by 300, so a 1:1 box at full height is 300 wide and centred at (400 -
        // 300) / 2 = 50.
        SquareArtActivity editor = startEditor(pattern(400, 300));
        Bitmap original = photoOf(editor);
        click(editor.findViewById(R.id.editor_crop));
        CropFragment crop = (CropFragment) editor.getSupportFragmentManager().findFragmentById(R.id.editor_tool_container);
        CropView view = crop.cropView;

        click(crop.getView().findViewById(com.ixidev.gdpr.R.style.TextAppearance_AppCompat_SearchResult_Title));
        assertEquals(50, view.getLeftPos());
        assertEquals(350, view.getRightPos());
        // This button switches to the free mode 0 and keeps the box at 50..350 by 0..300.
        click(crop.getView().findViewById(com.ixidev.gdpr.R.style.TextAppearance_AppCompat_SearchResult_Subtitle));
        assertEquals(0, view.mode);

        // Display 320 px wide: the photo shows at scale 0.75, so 30 screen px are 40 photo px.
        drag(view, view.topLeft, view.topLeft.x + 30, view.topLeft.y + 30);
        // The right side handle moves only horizontally: right goes from 350 to 310, and the 60 px
        // downward move is dropped. The top-left drag before it gave 90, 40.
        drag(view, view.rightMid, view.rightMid.x - 30, view.rightMid.y + 60);
        // A press inside the box, away from any handle, moves the whole box. A -15, -15 screen
        // move is -20, -20 in the photo, giving 70, 20, 290, 280.
        drag(view, new PointF(view.leftMid.x + 60, view.leftMid.y), view.leftMid.x + 45, view.leftMid.y - 15);
        assertEquals(70, view.getLeftPos());
        assertEquals(20, view.getTopPos());
        assertEquals(290, view.getRightPos());
        assertEquals(280, view.getBottomPos());

        // Confirming crops the photo to 290 - 70 = 220 wide and 280 - 20 = 260 high, starting at
        // original pixel (70, 20).
        click(crop.getView().findViewById(com.ixidev.gdpr.R.style.TextAppearance_AppCompat_Menu));
        Bitmap cropped = photoOf(editor);
        assertEquals(220, cropped.getWidth());
        assertEquals(260, cropped.getHeight());
        assertEquals(original.getPixel(70, 20), cropped.getPixel(0, 0));

        click(editor.findViewById(R.id.editor_crop));
        crop = (CropFragment) editor.getSupportFragmentManager().findFragmentById(R.id.editor_tool_container);
        // Cancel keeps the same bitmap object and removes the fragment from the container.
        click(crop.getView().findViewById(com.ixidev.gdpr.R.style.TextAppearance_AppCompat_Light_SearchResult_Title));
        assertSame(cropped, photoOf(editor));
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.editor_tool_container));
    }

    /** Press at from, move to (x, y), release there. */
    private static void drag(CropView view, PointF from, float x, float y) {
        // Down, move and up carry increasing event times 10 ms apart, all sharing one down time.
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }
}
