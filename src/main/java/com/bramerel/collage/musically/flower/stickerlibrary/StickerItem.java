package com.bramerel.collage.musically.flower.stickerlibrary;

/**
 * One sticker of a grid: its drawable id and its pick state.
 */
public class StickerItem {
    public int resourceId;
    public boolean loaded;
    /**
     * 1 while picked in the grid, else 0.
     */
    public int clickCount;

    public StickerItem(int resourceId) {
        this.resourceId = resourceId;
    }
}
