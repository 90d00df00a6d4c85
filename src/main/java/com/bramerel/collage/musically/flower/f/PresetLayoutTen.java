package com.bramerel.collage.musically.flower.f;

/**
 * Layout type 10: 10 pictures in even rows.
 */
public class PresetLayoutTen extends CollageLayout {

    public PresetLayoutTen(int width, int height) {
        cells = Cell.grid(10, width, height);
    }
}
