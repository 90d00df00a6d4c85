package com.bramerel.collage.musically.flower.f;

import java.util.ArrayList;
import java.util.List;

/**
 * The single frames selectPreset picks from: each as large as fits 90% of width x height with its
 * proportions, centred.
 */
public class PresetLayouts {
    /**
     * Width:height of each frame. Indices 1/2, 7/6 and 9/8 are the same frame in landscape and
     * portrait, as selectPreset picks them by orientation.
     */
    private static final float[] RATIOS = {1f, 4f / 3, 3f / 4, 5f / 4, 1f, 4f / 5, 9f / 16, 16f / 9,
            2f / 3, 3f / 2, 1f / 2, 2f};

    public List<Cell> cells = new ArrayList<>();

    public PresetLayouts(int width, int height) {
        for (float ratio : RATIOS) {
            float w = Math.min(width, height * ratio) * 0.9f;
            float h = w / ratio;
            cells.add(new Cell((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2));
        }
    }
}
