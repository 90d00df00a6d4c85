package com.bramerel.collage.musically.flower.f;

/**
 * Layout type 2: 2 pictures in even rows.
 */
public class PresetLayoutTwo extends CollageLayout {

    public PresetLayoutTwo(int width, int height) {
        cells = Cell.grid(2, width, height);
    }
}
