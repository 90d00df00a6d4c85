/*
 * Adapter for a RecyclerView of filter thumbnails that tracks one selected position and marks it
 * with a separate background resource. Clicks, and selectPosition for choices made in code, move
 * the highlight from the old item to the new one, store the position and report it to the
 * FilterSelectListener; clicks also report to the ImageClickListener. Items past proThreshold get
 * a pro badge when showPro is set. Both recyclerView and listener are used without null checks, so
 * the adapter must be attached and have a listener before any selection.
 */
package com.bramerel.collage.musically.flower.squareartlibrary;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixidev.gdpr.R;

@SuppressLint("InflateParams")
public class FilterAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public int[] filterImages;
    ImageClickListener clickListener;
    RecyclerView recyclerView;
    View selectedView;
    FilterSelectListener listener;
    int normalBackground;
    int selectedBackground;
    /**
     * Overwritten by the constructor. Only positions strictly above it are pro, so with a
     * threshold of 5, items 0 to 5 are free and items 6 onward get the badge.
     */
    int proThreshold = 1000;
    boolean showPro = false;
    /**
     * Starts at 0, so the first item is highlighted before any selection is made.
     */
    private int selectedPosition;

    public FilterAdapter(int[] filterImages, ImageClickListener clickListener, int normalBackground, int selectedBackground,
                         int proThreshold, boolean showPro) {
        this.filterImages = filterImages;
        this.clickListener = clickListener;
        this.normalBackground = normalBackground;
        this.selectedBackground = selectedBackground;
        this.proThreshold = proThreshold;
        this.showPro = showPro;
    }

    @Override
    public int getItemCount() {
        return filterImages.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindFilter((FilterViewHolder) viewHolder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    public void bindFilter(FilterViewHolder holder, int pos) {
        // The background is set on every bind because holders are recycled; this keeps the
        // highlight on selectedPosition rather than on whichever view was reused.
        boolean isPro = showPro && pos > proThreshold;
        holder.bindImage(filterImages[pos], isPro);
        if (selectedPosition == pos) {
            holder.itemView.setBackgroundResource(selectedBackground);
        } else {
            holder.itemView.setBackgroundResource(normalBackground);
        }
    }

    public FilterViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not applied; the
        // class-level SuppressLint covers that warning. The adapter itself is the click listener
        // for every item view.
        View v = LayoutInflater.from(parent.getContext()).inflate(kawai.heart.crown.filter.R.layout.item_filter, null);
        FilterViewHolder holder = new FilterViewHolder(v);
        holder.setListener(clickListener);
        v.setOnClickListener(this);
        return holder;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Called without a null check, so setListener must have run first.
        listener.onFilterSelected(this.selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Selects from code: clears the previous highlighted view, highlights the view at position if
     * one is laid out, then stores and reports the position. An off-screen item gets the highlight
     * when it is next bound.
     */
    public void selectPosition(int position) {
        if (selectedView != null) {
            selectedView.setBackgroundResource(normalBackground);
        }
        // findViewByPosition returns null for a position with no laid-out view, and then only the old
        // highlight is cleared.
        selectedView = recyclerView.getLayoutManager().findViewByPosition(position);
        if (selectedView != null) {
            selectedView.setBackgroundResource(selectedBackground);
        }

        setSelectedPosition(position);
    }

    @Override
    public void onClick(View v) {
        int pos = recyclerView.getChildAdapterPosition(v);
        // The old highlight is cleared through the holder at selectedPosition, which still works
        // when selectedView has been recycled. If that position is off screen there is no holder,
        // and its next bind uses the normal background.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if (holder != null) {
            View oldView = holder.itemView;
            if (oldView != null) {
                oldView.setBackgroundResource(normalBackground);
            }
        }
        if (selectedView != null) {

            setSelectedPosition(pos);
            v.setBackgroundResource(selectedBackground);
            selectedView = v;
            // The FilterSelectListener is told first, through setSelectedPosition, and then the
            // ImageClickListener.
            clickListener.onImageClicked(pos);
        } else {
            setSelectedPosition(pos);
            v.setBackgroundResource(selectedBackground);
            selectedView = v;
            clickListener.onImageClicked(pos);
        }
    }

    public interface FilterSelectListener {
        void onFilterSelected(int pos);
    }

    public interface ImageClickListener {
        void onImageClicked(int pos);
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView filterImage;
        public ImageView proImage;
        ImageClickListener listener;

        public FilterViewHolder(View itemView) {
            super(itemView);

            filterImage = itemView.findViewById(kawai.heart.crown.filter.R.id.filter_image);
            proImage = itemView.findViewById(kawai.heart.crown.filter.R.id.pro_imageview);
        }

        public void setListener(ImageClickListener listener) {
            this.listener = listener;
        }

        /**
         * The badge is cleared for free items so that a recycled holder does not keep a pro image.
         */
        public void bindImage(int resourceId, boolean isPro) {
            filterImage.setImageResource(resourceId);
            if (isPro) {
                proImage.setImageResource(kawai.heart.crown.filter.R.drawable.pro);
            } else {
                proImage.setImageDrawable(null);
            }
        }
    }
}
