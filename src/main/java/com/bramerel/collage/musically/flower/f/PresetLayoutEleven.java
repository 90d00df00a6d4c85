package com.bramerel.collage.musically.flower.f;

/**
 * Layout type 11: 11 pictures in even rows.
 */
public class PresetLayoutEleven extends CollageLayout {

    public PresetLayoutEleven(int width, int height) {
        cells = Cell.grid(11, width, height);
    }
}
