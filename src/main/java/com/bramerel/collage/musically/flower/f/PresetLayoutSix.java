package com.bramerel.collage.musically.flower.f;

/**
 * Layout type 6: 6 pictures in even rows.
 */
public class PresetLayoutSix extends CollageLayout {

    public PresetLayoutSix(int width, int height) {
        cells = Cell.grid(6, width, height);
    }
}
