package com.bramerel.collage.musically.flower.f;

/**
 * Layout type 15: 15 pictures in even rows.
 */
public class PresetLayoutFifteen extends CollageLayout {

    public PresetLayoutFifteen(int width, int height) {
        cells = Cell.grid(15, width, height);
    }
}
