package com.bramerel.collage.musically.flower.f;

/**
 * Layout type 12: 12 pictures in even rows.
 */
public class PresetLayoutTwelve extends CollageLayout {

    public PresetLayoutTwelve(int width, int height) {
        cells = Cell.grid(12, width, height);
    }
}
