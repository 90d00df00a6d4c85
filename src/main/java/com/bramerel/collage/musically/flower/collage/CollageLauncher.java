package com.bramerel.collage.musically.flower.collage;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.bramerel.collage.musically.flower.gallery.GalleryFragment;
import com.bramerel.collage.musically.flower.gallery.ImageGridFragment;
import com.bramerel.collage.musically.flower.gallery.MediaItem;
import com.bramerel.collage.musically.flower.gallery.PhotoViewerFragment;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Opens the app's full-screen fragments in the activity's fragment manager and finds them again
 * by tag.
 */
public class CollageLauncher
{
    private static final String TAG_GALLERY = "gallery";
    private static final String TAG_IMAGE_GRID = "imageGrid";
    private static final String TAG_VIEWER = "viewer";

    /**
     * Adds the My-works grid; its close callback removes it again. The ad and flag are unused.
     */
    public static void launchGallery(final FragmentActivity activity, int containerId, InterstitialAd ad, boolean b)
    {
        final ImageGridFragment grid = new ImageGridFragment();
        grid.setCallback(new ImageGridFragment.OnCloseListener()
        {
            @Override
            public void onClose()
            {
                activity.getSupportFragmentManager().beginTransaction().remove(grid).commit();
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(containerId, grid, TAG_IMAGE_GRID).commit();
    }

    /**
     * Adds the collage screen the first time, later shows the hidden one again. The ad and flag
     * are unused.
     */
    public static GalleryFragment showGallery(FragmentActivity activity, int containerId, InterstitialAd ad, boolean b)
    {
        FragmentManager manager = activity.getSupportFragmentManager();
        GalleryFragment gallery = findGallery(activity);
        if (gallery == null)
        {
            gallery = new GalleryFragment();
            manager.beginTransaction().add(containerId, gallery, TAG_GALLERY).commit();
        }
        else
        {
            manager.beginTransaction().show(gallery).commit();
        }
        return gallery;
    }

    public static GalleryFragment findGallery(FragmentActivity activity)
    {
        return (GalleryFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_GALLERY);
    }

    public static ImageGridFragment findImageGrid(FragmentActivity activity)
    {
        return (ImageGridFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_IMAGE_GRID);
    }

    public static PhotoViewerFragment findViewer(FragmentActivity activity)
    {
        return (PhotoViewerFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG_VIEWER);
    }

    /**
     * Opens the full-screen pager over items at index.
     */
    public static void launch(FragmentActivity activity, int containerId, ArrayList<MediaItem> items, int index)
    {
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, PhotoViewerFragment.newInstance(items, index), TAG_VIEWER).commit();
    }
}
