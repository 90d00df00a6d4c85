package com.bramerel.collage.musically.flower.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter with a selection that can be cleared.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Forgets the selected item.
     */
    public abstract void reset();
}
