package com.bramerel.collage.musically.flower.j;

/**
 * Where the tilt-shift keeps the photo sharp. The centre is a fraction of the photo's width and
 * height; size is a fraction of its shorter side: the circle's radius for RADIAL, half the band's
 * height for LINEAR.
 */
public class TiltSettings {

    public enum Mode {
        NONE(0), RADIAL(1), LINEAR(2);

        private final int index;

        Mode(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    public Mode mode = Mode.NONE;
    public float centerX = 0.5f;
    public float centerY = 0.5f;
    public float size = 0.25f;

    TiltSettings copy() {
        TiltSettings s = new TiltSettings();
        s.mode = mode;
        s.centerX = centerX;
        s.centerY = centerY;
        s.size = size;
        return s;
    }
}
