package com.bramerel.collage.musically.flower.f;

/**
 * Layout type 13: 13 pictures in even rows.
 */
public class PresetLayoutThirteen extends CollageLayout {

    public PresetLayoutThirteen(int width, int height) {
        cells = Cell.grid(13, width, height);
    }
}
