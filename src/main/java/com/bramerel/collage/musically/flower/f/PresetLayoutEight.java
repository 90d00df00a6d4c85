package com.bramerel.collage.musically.flower.f;

/**
 * Layout type 8: 8 pictures in even rows.
 */
public class PresetLayoutEight extends CollageLayout {

    public PresetLayoutEight(int width, int height) {
        cells = Cell.grid(8, width, height);
    }
}
