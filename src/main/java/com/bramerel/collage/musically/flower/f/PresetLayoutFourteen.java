package com.bramerel.collage.musically.flower.f;

/**
 * Layout type 14: 14 pictures in even rows.
 */
public class PresetLayoutFourteen extends CollageLayout {

    public PresetLayoutFourteen(int width, int height) {
        cells = Cell.grid(14, width, height);
    }
}
