package com.bramerel.collage.musically.flower.f;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The rectangle one picture fills, in collage pixels.
 */
public class Cell extends RectF {

    public Cell(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    /**
     * n cells in rows of as near-equal length as a near-square grid allows, filling width x
     * height with a small gap between cells and at the edges. For example 5 gives rows of 3 and 2.
     */
    public static List<Cell> grid(int n, int width, int height) {
        List<Cell> cells = new ArrayList<>();
        float gap = Math.min(width, height) * 0.02f;
        int rows = (int) Math.ceil(n / Math.ceil(Math.sqrt(n)));
        float cellHeight = (height - gap * (rows + 1)) / rows;
        for (int r = 0; r < rows; r++) {
            // The first n % rows rows take one cell more.
            int count = n / rows + (r < n % rows ? 1 : 0);
            float cellWidth = (width - gap * (count + 1)) / count;
            float top = gap + r * (cellHeight + gap);
            for (int c = 0; c < count; c++) {
                float left = gap + c * (cellWidth + gap);
                cells.add(new Cell(left, top, left + cellWidth, top + cellHeight));
            }
        }
        return cells;
    }
}
