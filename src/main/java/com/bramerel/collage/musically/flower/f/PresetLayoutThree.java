package com.bramerel.collage.musically.flower.f;

/**
 * Layout type 3: 3 pictures in even rows.
 */
public class PresetLayoutThree extends CollageLayout {

    public PresetLayoutThree(int width, int height) {
        cells = Cell.grid(3, width, height);
    }
}
