/*
 * Shows a list of drawable icons from an int array and keeps one item highlighted by background
 * colour. The adapter itself is the click listener for every item, and onClick uses the
 * RecyclerView stored by onAttachedToRecyclerView to map the clicked view to an adapter position,
 * so a click only works after the adapter is attached. On a click, the old item's colour is
 * cleared, the SelectionListener is notified, and selectedPosition may be updated. bindIcon reads
 * selectedPosition so that recycled rows show the right colour.
 */
package com.bramerel.collage.musically.flower.collage;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixidev.gdpr.R;
import com.bramerel.collage.musically.flower.adapter.BaseRecyclerAdapter;

@SuppressLint("InflateParams")
public class CollageIconAdapter extends BaseRecyclerAdapter implements View.OnClickListener {


    private final static String TAG = CollageIconAdapter.class.getSimpleName();
    public int[] ids;
    SelectionListener listener;
    View selectedView;
    /**
     * Java sets this to 0, so the first icon is highlighted on bind until reset sets it to
     * NO_POSITION.
     */
    int selectedPosition;
    int normalColor;
    int highlightColor;
    RecyclerView recyclerView;
    boolean centerCrop = false;
    boolean highlightOnClick = true;

    public CollageIconAdapter(int[] ids, SelectionListener listener, int normalColor, int highlightColor, boolean centerCrop, boolean highlightOnClick) {
        this.ids = ids;

        this.listener = listener;
        this.normalColor = normalColor;
        this.highlightColor = highlightColor;
        this.centerCrop = centerCrop;
        this.highlightOnClick = highlightOnClick;
    }

    @Override
    public int getItemCount() {
        return ids.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindIcon((IconViewHolder) holder, position);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void bindIcon(IconViewHolder holder, int position) {
        holder.setIcon(this.ids[position]);
        if (selectedPosition == position)
            holder.itemView.setBackgroundColor(highlightColor);
        else holder.itemView.setBackgroundColor(normalColor);


    }

    /**
     * No change is signalled here, so the shown rows and getItemCount only reflect the new array
     * after the list is refreshed.
     */
    public void setIds(int[] ids) {
        this.ids = ids;
    }

    public IconViewHolder createHolder(ViewGroup parent, int viewType) {

        // With a null parent, the layout params of the XML root are ignored; the class-level
        // InflateParams suppression covers this.
        View view = LayoutInflater.from(parent.getContext()).inflate(kawai.heart.crown.filter.R.layout.item_collage_icon, null);

        IconViewHolder holder = new IconViewHolder(view, centerCrop);
        // One shared listener serves all items, and the position is resolved when the click
        // happens, so rebinding never needs to replace it.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void reset() {
        selectedView = null;
        selectedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onClick(View v) {
        int position = this.recyclerView.getChildAdapterPosition(v);
        // Clear the highlight of the previously selected item
        RecyclerView.ViewHolder old = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        // The old holder is null when that row is off screen; bindIcon then gives it normalColor
        // when it scrolls back.
        if (old != null) {
            View oldView = old.itemView;
            if (oldView != null) oldView.setBackgroundColor(normalColor);
        }

        if (this.selectedView != null) {
        }
        // Center-cropped lists report the resource id, others the position
        if (centerCrop) listener.onSelected(ids[position]);
        else listener.onSelected(position);
        // When highlighting is off, selectedPosition keeps its old value, so a later rebind of
        // that row highlights it again.
        if (highlightOnClick) {
            selectedPosition = position;
            v.setBackgroundColor(highlightColor);
            this.selectedView = v;
        }
    }


    /**
     * The centerCrop scale type is set once when the holder is built, so it applies to every icon
     * that holder later shows.
     */
    public static class IconViewHolder extends RecyclerView.ViewHolder {
        private final static String TAG = IconViewHolder.class.getSimpleName();
        public ImageView icon;
        private int iconRes;

        public IconViewHolder(View itemView, boolean centerCrop) {
            super(itemView);

            icon = itemView.findViewById(kawai.heart.crown.filter.R.id.image_view_collage_icon);
            if (centerCrop) icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public void setIcon(int iconRes) {
            this.iconRes = iconRes;

            this.icon.setImageResource(this.iconRes);
        }

    }

    public interface SelectionListener {
        void onSelected(int resId);
    }

}
