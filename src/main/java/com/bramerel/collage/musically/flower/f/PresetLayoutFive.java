package com.bramerel.collage.musically.flower.f;

/**
 * Layout type 5: 5 pictures in even rows.
 */
public class PresetLayoutFive extends CollageLayout {

    public PresetLayoutFive(int width, int height) {
        cells = Cell.grid(5, width, height);
    }
}
