/*
 * Backs a grid of media thumbnails. Each bound row starts an asynchronous thumbnail load into its
 * ImageView. Taps on the thumbnail, share button or delete button are forwarded with the row's
 * position to a single OnItemActionListener. The adapter holds the caller's list by reference, so
 * removeItem changes that same list, and the caller must notify the adapter afterwards. A
 * placeholder bitmap decoded once in the constructor is shown while each load runs.
 */
package com.bramerel.collage.musically.flower.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bramerel.collage.musically.flower.util.ThumbnailLoader;

import java.util.List;

import kawai.heart.crown.filter.R;

public class CollectionAdapter extends RecyclerView.Adapter
{
  /**
   * Decoded once per adapter and reused as the backing image of every AsyncDrawable, so binding a
   * row never decodes the resource again.
   */
  private final Bitmap placeholder;
  /**
   * Shared with the caller, not copied, so removals here and changes made outside both show up in
   * getItemCount.
   */
  private List<MediaItem> items;
  /**
   * May be null; every click handler checks it before forwarding.
   */
  private OnItemActionListener listener;
  private Context context;

  public CollectionAdapter(final Context context, final List<MediaItem> items)
  {
    super();
    this.items = items;
    this.context = context;
    this.placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_photo);
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
  {
    return buildViewHolder(parent, viewType);
  }

  /**
   * Starts a load only when ThumbnailLoader.canStartLoad allows it for this view and id. The view
   * first gets an AsyncDrawable that wraps the placeholder and the loader, so it shows the
   * placeholder and stays tied to that loader until the result arrives. execute then runs the
   * loader with id as its argument.
   */
  public void loadThumbnail(final long id, final ImageView imageView, MediaItem item)
  {
    if (ThumbnailLoader.canStartLoad(id, imageView))
    {
      final ThumbnailLoader loader = new ThumbnailLoader(imageView, item, false);
      final ThumbnailLoader.AsyncDrawable asyncDrawable = new ThumbnailLoader.AsyncDrawable(this.context.getResources(),
          placeholder, loader);

      imageView.setImageDrawable(asyncDrawable);
      loader.execute(id);

    }
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
  {
    final CollectionViewHolder holder = (CollectionViewHolder) viewHolder;
    bindItem(holder, position);
  }

  @Override
  public int getItemCount()
  {
    return items.size();
  }

  public void bindItem(final CollectionViewHolder holder, final int position)
  {
    // The adapter position is passed as the id, so a view bound at position 5 asks canStartLoad
    // about id 5 rather than a MediaStore id.
    final MediaItem photo = items.get(position);
    loadThumbnail(position, holder.thumbnail, photo);
  }

  public void setListener(final OnItemActionListener listener)
  {
    this.listener = listener;
  }

  public CollectionViewHolder buildViewHolder(final ViewGroup parent, final int viewType)
  {
    final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false);

    return new CollectionViewHolder(itemView);
  }

  /**
   * Only removes the item from the shared list. The caller must call a notify method so the
   * RecyclerView redraws, as ImageGridFragment does after a delete.
   */
  public void removeItem(int position){
    items.remove(position);
  }

  public class CollectionViewHolder extends RecyclerView.ViewHolder
  {

    ImageView thumbnail;
    ImageButton shareButton;
    ImageButton deleteButton;

    public CollectionViewHolder(final View itemView)
    {
      super(itemView);
      thumbnail = itemView.findViewById(R.id.item_collection_thumbnail);
      thumbnail.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(final View v)
        {
          if (listener != null)
          {
            listener.onItemClick(v, getAdapterPosition());
          }
        }
      });

      shareButton = itemView.findViewById(R.id.imb_collection_share);
      shareButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(final View v)
        {
          if (listener != null)
          {
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the row is being
            // removed or rebound, and the list may have shrunk after a delete. The range check
            // keeps items.get from throwing in those cases.
            int position = getAdapterPosition();
            if (position >= 0 && position < items.size())
            {
              MediaItem item = items.get(position);
              listener.onShareClick(v, getAdapterPosition(), item.getPath());
            }
          }
        }
      });

      deleteButton = itemView.findViewById(R.id.imb_collection_delete);
      deleteButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(final View v)
        {
          if (listener != null)
          {
            // Same guard as the share button: a stale or -1 position is dropped instead of
            // reaching items.get.
            int position = getAdapterPosition();
            if (position >= 0 && position < items.size())
            {
              MediaItem item = items.get(position);
              listener.onDeleteClick(v, getAdapterPosition(), item.getPath());
            }

          }
        }
      });
    }
  }

  /**
   * Implemented by the host screen. onDeleteClick and onShareClick also receive the item's file
   * path, which is looked up at click time.
   */
  public interface OnItemActionListener
  {

    void onItemClick(View v, int position);

    void onDeleteClick(View v, int position, String path);

    void onShareClick(View v, int position, String path);
  }

}
