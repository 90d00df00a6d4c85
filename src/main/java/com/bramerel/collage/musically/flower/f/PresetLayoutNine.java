package com.bramerel.collage.musically.flower.f;

/**
 * Layout type 9: 9 pictures in even rows.
 */
public class PresetLayoutNine extends CollageLayout {

    public PresetLayoutNine(int width, int height) {
        cells = Cell.grid(9, width, height);
    }
}
