package com.bramerel.collage.musically.flower.stickerlibrary;

import android.graphics.Bitmap;
import android.view.View;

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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerFragmentTest {
    SquareArtActivity editor;

    /** Opens the sticker tool and lets its drawer and grid settle, as frames would. */
    private StickerFragment open() {
        click(editor.findViewById(R.id.editor_sticker));
        StickerFragment f = (StickerFragment) editor.getSupportFragmentManager().findFragmentById(R.id.editor_tool_container);
        settle(f);
        return f;
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here as drawing would. */
    private static void settle(StickerFragment f) {
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            f.drawerLayout.computeScroll();
        }
    }

    /** The menu button with the drawer open: opens it first when it is closed. */
    private static void clear(StickerFragment f) {
        if (!f.drawerLayout.isDrawerOpen(f.navList)) {
            click(f.getView().findViewById(R.id.imb_fragment_sticker_menu));
            settle(f);
        }
        click(f.getView().findViewById(R.id.imb_fragment_sticker_menu));
    }

    private static int badges(StickerFragment f) {
        int shown = 0;
        for (int i = 0; i < f.gridView.getChildCount(); i++) {
            if (f.gridView.getChildAt(i).findViewById(R.id.image_view_item_selected).getVisibility() == View.VISIBLE) shown++;
        }
        return shown;
    }

    /** A tap on the grid's cell at position, or on a cell made for it when it is off screen. */
    private static void tap(StickerFragment f, int position) {
        View cell = f.gridView.getChildAt(position - f.gridView.getFirstVisiblePosition());
        f.onItemClick(f.gridView, cell != null ? cell : f.gridAdapter.getView(position, null, f.gridView), position, position);
    }

    @Test
    public void sectionsGridTwelveCapDoneDrawsAndMenuClears() throws Exception {
        editor = startEditor(pattern(400, 400));
        Bitmap original = photoOf(editor);
        StickerFragment f = open();
        // It opens its drawer by itself, 600 ms later.
        assertTrue(f.drawerLayout.isDrawerOpen(f.navList));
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
        assertTrue(f.isHidden());
        Bitmap drawn = photoOf(editor);
        // Twelve stickers of 100 px, four a row: rows 0..299 get them, the bottom quarter none.
        for (int cell = 0; cell < 12; cell++) {
            int x = cell % 4 * 100;
            int y = cell / 4 * 100;
            assertFalse(same(drawn, original, x, y, 100, 100));
        }
        assertTrue(same(drawn, original, 0, 300, 400, 100));

        // Reopened, it counts the twelve on the photo, which fill the cap, until a clear.
        assertSame(f, open());
        assertEquals("12" + String.format(editor.getString(R.string.sticker_items_selected), 12), f.selectedText.getText().toString());
        assertEquals(0, badges(f));
        tap(f, 0);
        assertEquals(0, f.selectedItems.size());
        clear(f);
        assertSame(original, photoOf(editor));

        // Picks badge their cells; a clear takes them off.
        open();
        tap(f, 0);
        tap(f, 1);
        assertEquals(2, f.selectedItems.size());
        assertEquals(2, badges(f));
        clear(f);
        open();
        assertEquals(String.format(editor.getString(R.string.sticker_items_selected_zero), 12), f.selectedText.getText().toString());
        assertTrue(f.gridView.getChildCount() > 2);
        assertEquals(0, badges(f));
    }
}
