/*
 * Checks CollageLayout through its static factory createForType. With presets off (last argument
 * false), types 1 to 15 must split the given box into that many disjoint cells. With presets on,
 * types 1 to 9 each give one frame taken from a PresetLayouts catalogue and set the shared static
 * CollageLayout.scale. Because scale is static, each assertion on it follows the call that set it,
 * and selectPreset fixes its value before the empty-type loop. It also decodes every id in the
 * icon and sticker tables.
 */
package com.bramerel.collage.musically.flower.f;

import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.bramerel.collage.musically.flower.stickerlibrary.StickerIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CollageLayoutTest {

    @Test
    public void typesOneToFifteenFillTheCollageWithThatManyCellsApart() {
        // Cells are checked against the same 600 x 400 box given to createForType; contains
        // accepts cells that touch its edges.
        RectF bounds = new RectF(0, 0, 600, 400);
        for (int type = 1; type <= 15; type++) {
            List<Cell> cells = CollageLayout.createForType(type, 600, 400, false).cells;
            assertEquals(type, cells.size());
            float area = 0;
            for (int i = 0; i < type; i++) {
                assertTrue(bounds.contains(cells.get(i)));
                // RectF.intersects is strict, so cells that only share an edge pass; only
                // overlapping interiors fail.
                for (int j = 0; j < i; j++) assertFalse(RectF.intersects(cells.get(i), cells.get(j)));
                area += cells.get(i).width() * cells.get(i).height();
            }
            // The cells need not cover the whole box: 80% of 240000 is 192000 square units, which
            // leaves room for gaps between cells.
            assertTrue(area > 0.8f * 600 * 400);
        }
        // Types outside 1 to 15 give no layout object at all, not an empty one.
        assertNull(CollageLayout.createForType(0, 600, 400, false));
        assertNull(CollageLayout.createForType(16, 600, 400, false));
    }

    @Test
    public void presetsPickOneFrameByTypeAndOrientationAndSetScale() {
        // type, catalogue index when portrait, index when landscape or square, scale
        float[][] table = {{1, 0, 0, .7f}, {2, 2, 1, 1}, {3, 3, 3, .95f}, {4, 4, 4, 1}, {5, 5, 5, .95f},
                {6, 6, 7, 1}, {7, 8, 9, 1}, {8, 10, 10, 1}, {9, 11, 11, 1}};
        for (float[] row : table) {
            int type = (int) row[0];
            // A 400 x 600 request is portrait and must match the catalogue entry at row[1]; 600 x
            // 400 and the 500 x 500 square both use row[2], so a square is treated as landscape.
            // For type 2 that means index 2 when portrait and index 1 otherwise.
            assertEquals(new PresetLayouts(400, 600).cells.get((int) row[1]), single(type, 400, 600));
            assertEquals(new PresetLayouts(600, 400).cells.get((int) row[2]), single(type, 600, 400));
            assertEquals(new PresetLayouts(500, 500).cells.get((int) row[2]), single(type, 500, 500));
            // Each preset call overwrites the static scale, so this reads the value left by the
            // last call for this type; a delta of 0 demands the exact float.
            assertEquals(row[3], CollageLayout.scale, 0);
        }
        // For these types the frame follows the collage's orientation: taller than wide in
        // portrait, wider than tall in landscape.
        for (int type : new int[]{2, 6, 7}) {
            Cell portrait = single(type, 400, 600);
            Cell landscape = single(type, 600, 400);
            assertTrue(portrait.height() > portrait.width() && landscape.width() > landscape.height());
        }
        for (Cell frame : new PresetLayouts(600, 400).cells) {
            assertTrue(new RectF(0, 0, 600, 400).contains(frame));
        }
        // Other types with presets: no cells, and the scale of the last preset stays.
        CollageLayout.selectPreset(3, 600, 400);
        for (int type : new int[]{0, 10, 15}) {
            assertTrue(CollageLayout.createForType(type, 600, 400, true).cells.isEmpty());
        }
        assertEquals(.95f, CollageLayout.scale, 0);
    }

    @Test
    public void everyCollageIconAndStickerIdDecodesToAPicture() {
        // Both tables are arrays of id rows. Each id must decode to a bitmap, and a failure
        // reports the id in hex.
        for (int[][] table : new int[][][]{CollageLayout.iconGroups, StickerIds.stickerIdGroups}) {
            for (int[] row : table) {
                for (int id : row) {
                    assertNotNull(Integer.toHexString(id),
                            BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id));
                }
            }
        }
    }

    /**
     * Also asserts that the preset path produced exactly one cell before returning it.
     */
    private static Cell single(int type, int width, int height) {
        List<Cell> cells = CollageLayout.createForType(type, width, height, true).cells;
        assertEquals(1, cells.size());
        return cells.get(0);
    }
}
