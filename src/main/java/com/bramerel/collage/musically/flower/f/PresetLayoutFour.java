package com.bramerel.collage.musically.flower.f;

/**
 * Layout type 4: 4 pictures in even rows.
 */
public class PresetLayoutFour extends CollageLayout {

    public PresetLayoutFour(int width, int height) {
        cells = Cell.grid(4, width, height);
    }
}
