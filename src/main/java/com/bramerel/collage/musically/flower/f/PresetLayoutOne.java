package com.bramerel.collage.musically.flower.f;

/**
 * Layout type 1: one picture filling the collage.
 */
public class PresetLayoutOne extends CollageLayout {

    public PresetLayoutOne(int width, int height) {
        cells = Cell.grid(1, width, height);
    }
}
