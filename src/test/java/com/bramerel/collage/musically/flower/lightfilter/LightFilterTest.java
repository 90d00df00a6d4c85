/*
 * Tests the light filters. LightFilterEffect.fromResource parses a raw preset into contrast,
 * saturation and 256-entry lookup tables. LightFilterHelper.buildCurveLookup fills such a table
 * from curve points. The editor test taps tiles in the 49-entry filter strip and checks that each
 * tap filters the photo as it was before any filter, rather than the already filtered one. It then
 * checks FilterAdapter's highlight and the pro mark on a reused tile.
 */
package com.bramerel.collage.musically.flower.lightfilter;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramerel.collage.musically.flower.shapeimage.art.SquareArtActivity;
import com.bramerel.collage.musically.flower.squareartlibrary.FilterAdapter;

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
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LightFilterTest {

    @Test
    public void presetsParseWithDefaultsAndCurveTables() {
        // acaip: a comment line, three curves (no venus), contrast 1.1, saturation 1.2, light 0.02.
        LightFilterEffect acaip = LightFilterEffect.fromResource(RuntimeEnvironment.getApplication(), R.raw.acaip);
        assertEquals(1.1f, acaip.contrast, 0);
        assertEquals(1.2f, acaip.saturation, 0);
        // The preset gives no scale, so getScale falls back to 1.
        assertEquals(1f, acaip.getScale(), 0);
        // With no venus curve, venusLut stays the identity.
        assertEquals(100, acaip.venusLut[100]);
        assertEquals(10, acaip.marsLut[0]);
        assertEquals(138, acaip.marsLut[128]);
        assertEquals(35, acaip.saturnLut[0]);
        assertEquals(150, acaip.saturnLut[128]);

        assertEquals(49, new LightFilterHelper(RuntimeEnvironment.getApplication()).filters.size());

        int[] table = new int[256];
        // One array is reused for every call, so each call must rewrite all 256 entries for the
        // later checks to hold.
        LightFilterHelper.buildCurveLookup(new CurvePoint[]{new CurvePoint(0, 0), new CurvePoint(255, 255)}, table);
        assertEquals(100, table[100]);
        // A last point at x 255 sets the last entry too.
        LightFilterHelper.buildCurveLookup(new CurvePoint[]{new CurvePoint(0, 20), new CurvePoint(255, 230)}, table);
        assertEquals(230, table[255]);
        // Flat before the first point and after the last, straight between two points.
        LightFilterHelper.buildCurveLookup(new CurvePoint[]{new CurvePoint(64, 10), new CurvePoint(192, 240)}, table);
        assertEquals(10, table[0]);
        // Halfway between (64, 10) and (192, 240): 10 + 230 * 64 / 128 = 125.
        assertEquals(125, table[128]);
        assertEquals(240, table[255]);
        // A spline through three points passes them, overshoots are clamped.
        LightFilterHelper.buildCurveLookup(new CurvePoint[]{new CurvePoint(0, 0), new CurvePoint(40, 250),
                new CurvePoint(255, 255)}, table);
        assertEquals(250, table[40]);
        // Between 250 at x 40 and 255 at x 255, the spline rises above 255 near x 80, and the
        // value is clamped to 255.
        assertEquals(255, table[80]);
    }

    @Test
    public void filterTapAppliesToThePhotoBeforeFiltering() throws Exception {
        SquareArtActivity editor = startEditor(pattern(60, 40));
        Bitmap original = photoOf(editor);
        click(editor.findViewById(R.id.editor_filter));
        // Tapping the filter tool makes the strip visible.
        RecyclerView strip = editor.findViewById(R.id.editor_filter_list);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(49, strip.getAdapter().getItemCount());

        // Tile 3 changes the pixels; its result is kept for comparison below.
        click(strip.getChildAt(3));
        Bitmap filtered = photoOf(editor);
        assertFalse(filtered.sameAs(original));
        // Entry 0, highlighted from the start, gives the photo back as it was.
        click(strip.getChildAt(0));
        assertTrue(photoOf(editor).sameAs(original));

        click(strip.getChildAt(4));
        // The expected photo is filter 4 applied to a mutable copy of the original, not to filter
        // 3's result.
        Bitmap expected = original.copy(Bitmap.Config.ARGB_8888, true);
        new LightFilterHelper(editor).applyFilterAt(expected, 4);
        assertTrue(photoOf(editor).sameAs(expected));
        // Differing from filter 3's result shows that the tap really switched effects.
        assertFalse(expected.sameAs(filtered));

        // After a scroll, selectPosition highlights the tile at that adapter position.
        FilterAdapter adapter = (FilterAdapter) strip.getAdapter();
        // Scrolling, then idling, lays out position 30 so its view holder exists for
        // selectPosition and the lookup below.
        strip.scrollToPosition(30);
        shadowOf(getMainLooper()).idle();
        adapter.selectPosition(30);
        assertEquals(ContextCompat.getColor(editor, R.color.lib_footer_button_color_pressed),
                ((ColorDrawable) strip.findViewHolderForAdapterPosition(30).itemView.getBackground()).getColor());

        // A tile that showed the pro mark loses it when bound to a free effect.
        FilterAdapter pro = new FilterAdapter(new int[]{R.drawable.empty_photo, R.drawable.empty_photo}, null, 0, 0, 0, true);
        FilterAdapter.FilterViewHolder holder = pro.createHolder(strip, 0);
        pro.bindFilter(holder, 1);
        assertNotNull(holder.proImage.getDrawable());
        pro.bindFilter(holder, 0);
        assertNull(holder.proImage.getDrawable());
    }
}
