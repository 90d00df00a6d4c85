package com.bramerel.collage.musically.flower.stickerlibrary;

/**
 * A section of the sticker drawer: its label, list icon and section id.
 */
public class Sticker {
    public String name;
    public int iconRes;
    public int id;
    /**
     * Shows the "new" badge on the section's drawer row.
     */
    public boolean isNew;
    boolean locked;

    public Sticker(String name, int iconRes, int id) {
        this.name = name;
        this.iconRes = iconRes;
        this.id = id;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
