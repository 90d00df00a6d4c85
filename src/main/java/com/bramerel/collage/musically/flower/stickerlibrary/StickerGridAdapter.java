/*
 * Adapts one StickerItem array into grid cells, each an image plus a selection badge, with bitmaps
 * decoded off the UI thread. For items not marked loaded, getView calls loadBitmap. loadBitmap
 * gives the ImageView an AsyncBitmapDrawable that shows the placeholder and holds a weak link to a
 * StickerLoadTask, then starts that task. When the task finishes, it sets the bitmap only if the
 * view's drawable still names that task, so recycled cells never show another position's image.
 * setStickers swaps the array, and the caller then calls notifyDataSetChanged.
 */
package com.bramerel.collage.musically.flower.stickerlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bramerel.collage.musically.flower.task.BackgroundTask;

import java.lang.ref.WeakReference;

import kawai.heart.crown.filter.R;

public class StickerGridAdapter extends BaseAdapter {
	/**
	 * Kept in each cell's tag so a recycled cell skips findViewById.
	 */
	static class GridItemHolder {
		ImageView image;
		ImageView selectedBadge;
	}

	/**
	 * Shared by every load task; the constructor sets inSampleSize 2.
	 */
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	Context context;
	LayoutInflater inflater;
	/**
	 * Scratch field that getView reassigns on every call.
	 */
	GridItemHolder holder;
	GridView gridView;
	Bitmap placeholder;

	StickerItem[] stickers;

	public StickerGridAdapter(Context context, StickerItem[] stickers, GridView gridView) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.gridView = gridView;
		// Decoded once and reused as the placeholder of every pending cell.
		placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_photo);
		this.context = context;
		// Decodes at half width and half height: a 400x400 image becomes 200x200, a quarter of the
		// pixels.
		this.decodeOptions.inSampleSize = 2;
		this.stickers = stickers;
	}

	/**
	 * A background task to load an image from the app's resources.
	 */
	class StickerLoadTask extends BackgroundTask<Long, Void, Bitmap> {

		/**
		 * Weak so that a pending task does not keep a recycled or removed view alive.
		 */
		private final WeakReference<ImageView> imageRef;
		private Resources resources;
		private int resId;

		/**
		 * Stays 0 until doInBackground starts; cancelPotentialLoad reads it to tell an idle task
		 * from a running one.
		 */
		private long loadedId = 0;

		public StickerLoadTask(ImageView imageView, Resources resources,
				Integer resourceId) {
			imageRef = new WeakReference<ImageView>(imageView);
			this.resId = resourceId;
			this.resources = resources;
		}

		@Override
		protected Bitmap doInBackground(Long... params) {
			this.loadedId = params[0];
			return BitmapFactory.decodeResource(resources, resId, decodeOptions);
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			// Results of canceled tasks are dropped.
			if (isCancelled()) {
				result = null;
			}

			if (imageRef != null && result != null) {
				ImageView imageView = imageRef.get();
				StickerLoadTask loadTask = getLoadTask(imageView);

				// The view's drawable must still point to this task; if the cell was rebound to
				// another position, its drawable names a newer task and this result is dropped.
				if (this == loadTask && imageView != null) {
					imageView.setImageBitmap(result);
				}
			}
		}
	}

	/**
	 * Shows the placeholder while linking the view to its load task, held weakly so a finished
	 * task can be collected.
	 */
	static class AsyncBitmapDrawable extends BitmapDrawable {
		private final WeakReference<StickerLoadTask> taskRef;

		public AsyncBitmapDrawable(Resources resources, Bitmap bitmap,
				StickerLoadTask loadTask) {
			super(resources, bitmap);
			taskRef = new WeakReference<StickerLoadTask>(
					loadTask);
		}

		public StickerLoadTask getTask() {
			return taskRef.get();
		}
	}

	/**
	 * Returns true when a new load should start. A task already on the view is canceled if it has
	 * not started (loadedId 0) or is decoding another id. A task for the same id keeps running and
	 * the method returns false. With no task attached it returns true.
	 */
	public static boolean cancelPotentialLoad(long id, ImageView imageView) {
		StickerLoadTask loadTask = getLoadTask(imageView);

		if (loadTask != null) {
			long currentId = loadTask.loadedId;
			if ((currentId == 0) || (currentId != id)) {
				loadTask.cancel(true);
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null for a null view, or for one whose drawable is not an AsyncBitmapDrawable, for
	 * example after a finished load set a plain bitmap.
	 */
	private static StickerLoadTask getLoadTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncBitmapDrawable) {
				AsyncBitmapDrawable asyncDrawable = (AsyncBitmapDrawable) drawable;
				return asyncDrawable.getTask();
			}
		}
		return null;
	}

	public StickerItem getSticker(int index) {
		return stickers[index];
	}


	/**
	 * The placeholder drawable is set before execute so that getLoadTask finds this task if the
	 * cell is rebound before the decode ends.
	 */
	public void loadBitmap(long id, ImageView imageView, int resourceId) {
		if (cancelPotentialLoad(id, imageView)) {
			final StickerLoadTask loadTask = new StickerLoadTask(
					imageView, context.getResources(), resourceId);
			final AsyncBitmapDrawable asyncDrawable = new AsyncBitmapDrawable(
					context.getResources(), placeholder, loadTask);
			imageView.setImageDrawable(asyncDrawable);
			loadTask.execute(id);
		}
	}

	/**
	 * The grid does not refresh until the caller calls notifyDataSetChanged.
	 */
	public void setStickers(StickerItem[] stickers) {
		this.stickers = stickers;
	}

	@Override
	public int getCount() {
		return stickers.length;
	}

	@Override
	public Object getItem(int position) {
		return getSticker(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sticker_grid, null);
			holder = new GridItemHolder();
			holder.image = convertView.findViewById(R.id.imageView);
			holder.selectedBadge = convertView.findViewById(R.id.image_view_item_selected);
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}
		// Only items not marked loaded start a decode, and the grid position serves as the load
		// id.
		if (!stickers[position].loaded)
		{
			loadBitmap(position, holder.image, stickers[position].resourceId);
		}
		// The badge follows clickCount, which StickerFragment.onItemClick sets, so recycled cells
		// show the right state.
		if (stickers[position].clickCount > 0)
		{
			if (holder.selectedBadge.getVisibility() == View.INVISIBLE)
				holder.selectedBadge.setVisibility(View.VISIBLE);
		}
		else
		{
			if (holder.selectedBadge.getVisibility() == View.VISIBLE)
				holder.selectedBadge.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
