package com.bramerel.collage.musically.flower.stickerlibrary;

import android.graphics.Bitmap;

import com.bramerel.collage.musically.flower.shapeimage.art.SquareArtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import kawai.heart.crown.filter.R;

import static android.os.Looper.getMainLooper;
import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.click;
import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.pattern;
import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.photoOf;
import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.same;
import static com.bramerel.collage.musically.flower.shapeimage.art.EditorTestSupport.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerFragmentTest {
    SquareArtActivity editor;

    /** Opens the sticker tool and waits for its drawer to open by itself, 600 ms later. */
    private StickerFragment open() {
        click(editor.findViewById(R.id.editor_sticker));
        StickerFragment f = (StickerFragment) editor.getSupportFragmentManager().findFragmentById(R.id.editor_tool_container);
        // Robolectric draws no frames, so the drawer's slide is stepped here as drawing would.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            f.drawerLayout.computeScroll();
        }
        assertTrue(f.drawerLayout.isDrawerOpen(f.navList));
        return f;
    }

    private static void tap(StickerFragment f, int position) {
        f.onItemClick(f.gridView, f.gridAdapter.getView(position, null, f.gridView), position, position);
    }

    @Test
    public void sectionsGridTwelveCapDoneDrawsAndMenuClears() throws Exception {
        editor = startEditor(pattern(400, 400));
        Bitmap original = photoOf(editor);
        StickerFragment f = open();
        assertEquals(13, f.navItems.length);
        assertEquals(editor.getString(R.string.sticker_navigation_name_list_heart_effect), f.navItems[0].name);
        assertEquals(editor.getString(R.string.sticker_navigation_name_list_love), f.navItems[1].name);
        // Row 0 is the header, so row 2 is the Love section with its 79 stickers.
        f.navList.getOnItemClickListener().onItemClick(f.navList, null, 2, 2);
        assertEquals(79, f.gridView.getAdapter().getCount());

        for (int i = 0; i <= 12; i++) {
            tap(f, i);
        }
        assertEquals(12, f.selectedItems.size());
        assertEquals(String.format(editor.getString(R.string.sticker_choose_limit), 12),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tap(f, 0);
        assertEquals(11, f.selectedItems.size());
        tap(f, 12);

        click(f.getView().findViewById(R.id.sticker_gallery_ok));
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.editor_tool_container));
        Bitmap drawn = photoOf(editor);
        // Twelve stickers of 100 px, four a row: rows 0..299 get them, the bottom quarter none.
        for (int cell = 0; cell < 12; cell++) {
            int x = cell % 4 * 100;
            int y = cell / 4 * 100;
            assertFalse(same(drawn, original, x, y, 100, 100));
        }
        assertTrue(same(drawn, original, 0, 300, 400, 100));

        // The twelve on the photo fill the cap, until the menu button (drawer open) clears them.
        f = open();
        tap(f, 0);
        assertEquals(0, f.selectedItems.size());
        click(f.getView().findViewById(R.id.imb_fragment_sticker_menu));
        assertSame(original, photoOf(editor));
        tap(f, 0);
        assertEquals(1, f.selectedItems.size());
    }
}
