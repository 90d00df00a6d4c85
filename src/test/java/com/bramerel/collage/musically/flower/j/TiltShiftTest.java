/*
 * Checks the photo editor's tilt-shift tool. The tilt helper opens a TiltShiftFragment in the tool
 * container, picks a mode, optionally drags the focus, and closes the tool with OK or cancel. The
 * test then compares the editor's photo against earlier bitmaps over rectangles to see which
 * regions each mode blurs.
 */
package com.bramerel.collage.musically.flower.j;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bramerel.collage.musically.flower.shapeimage.art.SquareArtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kawai.heart.crown.filter.R;

import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.click;
import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.pattern;
import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.same;
import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.photoOf;
import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TiltShiftTest {
    SquareArtActivity editor;

    /** Opens the tilt tool, taps the mode button, optionally drags the focus, then taps button. */
    private TiltShiftFragment tilt(int modeButton, float dragToY, int button) {
        // Each call opens a fresh fragment, so the previous call's final tap must have closed the
        // tool.
        click(editor.findViewById(R.id.editor_tilt));
        TiltShiftFragment f = (TiltShiftFragment) editor.getSupportFragmentManager().findFragmentById(R.id.editor_tool_container);
        click(f.getView().findViewById(modeButton));
        // A negative dragToY skips the drag and keeps the default focus.
        if (dragToY >= 0) {
            long t = SystemClock.uptimeMillis();
            // The drag starts at (160, 120), the centre of the 320 x 240 preview, and moves only
            // vertically.
            f.tiltView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 120, 0));
            f.tiltView.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 160, dragToY, 0));
        }
        click(f.getView().findViewById(button));
        // Both OK and cancel must remove the fragment from the container.
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.editor_tool_container));
        return f;
    }

    @Test
    public void noneRadialLinearApplyBlurOutsideTheFocusAndCancelLeavesIt() throws Exception {
        editor = startEditor(pattern(400, 300));
        Bitmap original = photoOf(editor);

        TiltShiftFragment f = tilt(R.id.tilt_button_radial, -1, R.id.tilt_cancel);
        assertEquals(TiltSettings.Mode.RADIAL, f.tiltView.tiltController.settings.mode);
        // Cancel keeps the very same bitmap object, not just equal pixels.
        assertSame(original, photoOf(editor));

        tilt(R.id.tilt_button_none, -1, R.id.tilt_ok);
        assertTrue(photoOf(editor).sameAs(original));

        // Radial: a circle of radius 75 around the centre (200, 150) stays sharp, the rest blurs.
        tilt(R.id.tilt_button_radial, -1, R.id.tilt_ok);
        Bitmap radial = photoOf(editor);
        // The 98-pixel square starting at (151, 101) lies inside the radius-75 circle: its
        // farthest corners are about 69 from (200, 150).
        assertTrue(same(original, radial, 151, 101, 98, 98));
        assertFalse(same(original, radial, 0, 0, 400, 60));

        // Linear: the preview is 320 x 240, so a drag to y 60 centres the band at photo row 75.
        f = tilt(R.id.tilt_button_linear, 60, R.id.tilt_ok);
        // centerY is stored as a fraction of the height: 60 / 240 = 0.25, which is row 75 of 300.
        assertEquals(0.25f, f.tiltView.tiltController.settings.centerY, 0.001f);
        Bitmap linear = photoOf(editor);
        // Linear works on the radial result: rows 5 to 144, around the band at 75, match it, while
        // the 140 rows from 160 down blur further.
        assertTrue(same(radial, linear, 0, 5, 400, 140));
        assertFalse(same(radial, linear, 0, 160, 400, 140));
    }
}
