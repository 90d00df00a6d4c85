/*
 * Supplies full-screen pages to a ViewPager, one per item in the list. Each page loads its image
 * asynchronously behind a placeholder decoded once in the constructor. Unlike the grid adapter, it
 * creates its loaders with the third ThumbnailLoader argument set to true.
 */
package com.bramerel.collage.musically.flower.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bramerel.collage.musically.flower.util.ThumbnailLoader;

import java.util.ArrayList;

import kawai.heart.crown.filter.R;

public class ImagePagerAdapter extends PagerAdapter
{
  private final Context context;
  private ArrayList<MediaItem> items;
  private Bitmap placeholder;

  public ImagePagerAdapter(final Context context, final ArrayList<MediaItem> items)
  {
    this.context = context;
    this.items = items;
    this.placeholder = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.empty_photo);
  }

  private void loadThumbnail(final long id, final ImageView imageView, MediaItem item)
  {
    if (ThumbnailLoader.canStartLoad(id, imageView))
    {
      final ThumbnailLoader loader = new ThumbnailLoader(imageView, item, true);
      final ThumbnailLoader.AsyncDrawable asyncDrawable = new ThumbnailLoader.AsyncDrawable(this.context.getResources(),
          placeholder, loader);

      imageView.setImageDrawable(asyncDrawable);
      loader.execute(id);

    }
  }

  @Override
  public int getCount()
  {
    return items.size();
  }

  @Override
  public Object instantiateItem(final ViewGroup container, final int position)
  {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v = inflater.inflate(R.layout.item_fullscreen_image, container, false);
    // Positions past the end get an inflated page that is never added to the container.
    if (position < items.size())
    {
      // The page position is passed as the load id, as in the grid.
      loadThumbnail(position, v.findViewById(R.id.imv_fullscreen_content), items.get(position));
      container.addView(v);
    }

    return v;
  }

  @Override
  public void destroyItem(final ViewGroup container, final int position, final Object object)
  {
    // The page root is cast to RelativeLayout, so the item_fullscreen_image layout's root must be
    // one. isViewFromObject compares by identity with that same view.
    container.removeView((RelativeLayout) object);
  }

  @Override
  public boolean isViewFromObject(final View view, final Object object)
  {
    return view == (RelativeLayout) object;
  }

}
