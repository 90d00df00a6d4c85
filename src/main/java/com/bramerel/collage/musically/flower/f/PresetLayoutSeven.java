package com.bramerel.collage.musically.flower.f;

/**
 * Layout type 7: 7 pictures in even rows.
 */
public class PresetLayoutSeven extends CollageLayout {

    public PresetLayoutSeven(int width, int height) {
        cells = Cell.grid(7, width, height);
    }
}
