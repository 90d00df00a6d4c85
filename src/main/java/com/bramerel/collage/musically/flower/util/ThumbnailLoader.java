package com.bramerel.collage.musically.flower.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bramerel.collage.musically.flower.c.ImageDecoder;
import com.bramerel.collage.musically.flower.gallery.MediaItem;
import com.bramerel.collage.musically.flower.task.BackgroundTask;

import java.lang.ref.WeakReference;

/**
 * Decodes a MediaItem's image file off the main thread, within half the screen width for a grid
 * cell, or within the screen's longer side when full, turned upright by the item's orientation.
 * Same scheme as StickerGridAdapter's loader.
 */
public class ThumbnailLoader extends BackgroundTask<Long, Void, Bitmap>
{
    /**
     * Weak, so a pending load doesn't keep a discarded view alive.
     */
    private final WeakReference<ImageView> imageRef;
    private final MediaItem item;
    private final int targetSize;

    private long loadedId = 0;

    public ThumbnailLoader(ImageView imageView, MediaItem item, boolean full)
    {
        imageRef = new WeakReference<ImageView>(imageView);
        this.item = item;
        targetSize = full ? ImageDecoder.getTargetSize(imageView.getContext())
                : imageView.getResources().getDisplayMetrics().widthPixels / 2;
    }

    @Override
    protected Bitmap doInBackground(Long... params)
    {
        this.loadedId = params[0];
        Bitmap bitmap = ImageDecoder.decodeBitmap(item.getPath(), targetSize, new int[1], new int[1]);
        if (bitmap == null || item.getOrientation() == 0)
        {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(item.getOrientation());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    protected void onPostExecute(Bitmap result)
    {
        if (isCancelled())
        {
            result = null;
        }

        if (imageRef != null && result != null)
        {
            ImageView imageView = imageRef.get();
            ThumbnailLoader loadTask = getLoadTask(imageView);

            // Only the task still attached to the view's drawable may set the bitmap.
            if (this == loadTask && imageView != null)
            {
                imageView.setImageBitmap(result);
            }
        }
    }

    /**
     * Placeholder that carries its load task, so a view can find the load still pending for it.
     */
    public static class AsyncDrawable extends BitmapDrawable
    {
        private final WeakReference<ThumbnailLoader> taskRef;

        public AsyncDrawable(Resources resources, Bitmap bitmap, ThumbnailLoader loadTask)
        {
            super(resources, bitmap);
            taskRef = new WeakReference<ThumbnailLoader>(loadTask);
        }

        public ThumbnailLoader getTask()
        {
            return taskRef.get();
        }
    }

    /**
     * Returns true when a new load should start. A running task for the same id is kept; any
     * other id, or a task whose id is 0, is cancelled.
     */
    public static boolean canStartLoad(long id, ImageView imageView)
    {
        ThumbnailLoader loadTask = getLoadTask(imageView);

        if (loadTask != null)
        {
            long currentId = loadTask.loadedId;
            if ((currentId == 0) || (currentId != id))
            {
                loadTask.cancel(true);
            }
            else
            {
                return false;
            }
        }
        return true;
    }

    private static ThumbnailLoader getLoadTask(ImageView imageView)
    {
        if (imageView != null)
        {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable)
            {
                return ((AsyncDrawable) drawable).getTask();
            }
        }
        return null;
    }
}
