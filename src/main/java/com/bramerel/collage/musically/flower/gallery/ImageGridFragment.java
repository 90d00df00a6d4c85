/*
 * Shows the MediaStore images whose path contains the app's directory string in a two-column grid,
 * with share and delete actions per image and an optional banner ad. On each resume it rebuilds
 * albums from a fresh query grouped by bucket and hands the first album's items to a new
 * CollectionAdapter, trying to keep the scroll position. A tap opens a full-screen viewer through
 * CollageLauncher. Back and the close button close that viewer first if it is visible; otherwise
 * they report to the OnCloseListener. Deletes go through a shared confirmation dialog builder and
 * remove both the MediaStore row and the adapter item.
 */
package com.bramerel.collage.musically.flower.gallery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bramerel.collage.musically.flower.collage.CollageLauncher;
import com.bramerel.collage.musically.flower.util.AdsGate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageGridFragment extends Fragment
{
    private static final String TAG = ImageGridFragment.class.getSimpleName();

    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    CollectionAdapter adapter;
    /**
     * Rebuilt by loadAlbums: one Album per bucket, in order of first appearance, followed by one
     * extra Album whose items summarize all the buckets.
     */
    List<Album> albums;

    View closeButton;

    OnCloseListener callback;
    Activity activity;

    /**
     * Layout state captured in onResume before the adapter is replaced, and applied later by
     * ScrollRestorer.
     */
    Parcelable savedLayoutState;
    View.OnClickListener clickListener = new CloseClickListener();
    private AdView adView;
    private AlertDialog dialog;
    /**
     * Built once in onCreateView. Each delete request swaps in a new positive button, so the
     * dialog acts on the latest clicked item.
     */
    private AlertDialog.Builder dialogBuilder;

    public interface OnCloseListener
    {

        public void onClose();
    }

    // Delete file from MediaStore using file path
    private void deleteFromMediaStore(final ContentResolver contentResolver, final File file)
    {
        // The delete first matches the DATA column against the canonical path; if resolving it
        // throws IOException, the absolute path is used instead.
        String canonicalPath;
        try
        {
            canonicalPath = file.getCanonicalPath();
        }
        catch (IOException e)
        {
            canonicalPath = file.getAbsolutePath();
        }

        final Uri uri = MediaStore.Files.getContentUri("external");

        final int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});

        // When no row matched and the absolute path differs from the canonical one, for example
        // for a file reached through a symbolic link, the delete is retried with the absolute
        // path. When the two paths are equal, a retry could not match anything new.
        if (result == 0)
        {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath))
            {
                contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * The first album's item list is used directly, so deletions through the adapter also shrink
     * albums.get(0).items. A new GridActionHandler and adapter are created on each call, and
     * onResume makes this call every time the fragment resumes.
     */
    private void setupAdapter()
    {
        if (albums.size() <= 0)
        {
            adapter = new CollectionAdapter(getActivity(), new ArrayList<MediaItem>());
        }
        else
        {
            adapter = new CollectionAdapter(getActivity(), albums.get(0).items);
        }
        final GridActionHandler gridActionHandler = new GridActionHandler();

        adapter.setListener(gridActionHandler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Queries images whose DATA path contains the directory string, newest modified first, and
     * groups them by BUCKET_ID. Because rows arrive sorted, each album's first row, used as its
     * cover, is its newest image, and album 0 is the bucket holding the newest image overall.
     * Returns true on both branches.
     */
    private boolean loadAlbums()
    {
        albums = new ArrayList<>();

        // Holds bucket ids in the same order as albums, so ids.indexOf(bucketId) gives that
        // bucket's index in albums.
        List<Integer> ids = new ArrayList<>();

        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.ImageColumns.ORIENTATION,
                        MediaStore.Images.Media.DATA},

                MediaStore.Images.Media.DATA + " like ? ",
                new String[]{"%" + getString(kawai.heart.crown.filter.R.string.directory) + "%"},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");


        if (cursor != null && cursor.moveToFirst())
        {
            int bucketDisplayColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIDColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int orientationColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
            int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

            do
            {
                Album album = new Album();

                album.bucketId = cursor.getInt(bucketIDColumn);

                // A row from a known bucket appends its id, orientation and path to the existing
                // album, and the Album just built is dropped. For example, rows in buckets A, B, A
                // give albums [A with 2 images, B with 1].
                if (ids.contains(album.bucketId))
                {
                    Album existing = albums.get(ids.indexOf(album.bucketId));

                    existing.imageIds.add(cursor.getLong(imageIdColumn));
                    existing.orientations.add(cursor.getInt(orientationColumn));
                    existing.paths.add(cursor.getString(pathColumn));
                }
                else
                {
                    String bucketName = cursor.getString(bucketDisplayColumn);

                    ids.add(album.bucketId);

                    album.name = bucketName;

                    album.coverId = cursor.getLong(imageIdColumn);
                    album.imageIds.add(album.coverId);
                    albums.add(album);

                    album.orientations.add(cursor.getInt(orientationColumn));
                    album.paths.add(cursor.getString(pathColumn));
                }
            }
            while (cursor.moveToNext());

            // Builds one summary item per bucket from its name, image count, cover id and the
            // orientation of its first image. These items are stored in an extra Album appended at
            // the end.
            List<MediaItem> mediaItems = new ArrayList<>();

            for (int i = 0; i < albums.size(); i++)
            {
                mediaItems.add(new MediaItem(activity, albums.get(i).name, albums.get(i).imageIds.size(), true, albums.get(i).coverId, albums.get(i).orientations.get(0)));
            }
            albums.add(new Album());
            albums.get(albums.size() - 1).items = mediaItems;

            // Stops before the appended summary Album, which has no image ids of its own and
            // already has its items.
            for (int i = 0; i < albums.size() - 1; i++)
            {
                albums.get(i).items = getAlbumItems(i);
            }
        }
        else
        {
            // With no matching rows, albums is empty here, so this adds a single Album with an
            // empty item list, which setupAdapter then shows.
            List<MediaItem> mediaItems = new ArrayList<>();

            for (int i = 0; i < albums.size(); i++)
            {
                mediaItems.add(new MediaItem(activity, albums.get(i).name, albums.get(i).imageIds.size(), true, albums.get(i).coverId, albums.get(i).orientations.get(0)));
            }
            albums.add(new Album());
            albums.get(albums.size() - 1).items = mediaItems;

            for (int i = 0; i < albums.size() - 1; i++)
            {
                albums.get(i).items = getAlbumItems(i);
            }
        }
        // Closed after both branches, once the data has been copied into the Album lists.
        if (cursor != null) cursor.close();

        return true;
    }

    /**
     * Rounds density-independent pixels to whole pixels; at a display density of 2.0, 10 dp gives
     * 20 px.
     */
    private int dpToPx(final int dp)
    {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * Builds one item per image, taking the id, orientation and path at the same index. The three
     * lists must therefore stay the same length, as loadAlbums keeps them.
     */
    private List<MediaItem> getAlbumItems(final int albumIndex)
    {
        List<MediaItem> result = new ArrayList<>();

        final Album album = albums.get(albumIndex);
        List<Long> ids = album.imageIds;
        List<Integer> orientations = album.orientations;
        List<String> imgPaths = album.paths;

        for (int i = 0; i < ids.size(); i++)
        {
            result.add(new MediaItem(activity, "", 0, false, ids.get(i), orientations.get(i), imgPaths.get(i)));
        }


        return result;
    }

    private void openViewer(final int index)
    {
        // Opens the viewer on the first album's items at the tapped index. The lists built by
        // loadAlbums and getAlbumItems are ArrayLists, so the cast holds.
        CollageLauncher.launch(getActivity(), com.ixidev.gdpr.R.style.Widget_AppCompat_DropDownItem_Spinner, (ArrayList<MediaItem>) albums.get(0).items, index);
    }

    boolean closeOverlay()
    {
        // Closing a visible viewer takes priority over closing this screen. The method returns
        // true in every case, so onBackPressed always reports the press as handled.
        final PhotoViewerFragment overlay = CollageLauncher.findViewer(getActivity());

        if (overlay != null && overlay.isVisible())
        {
            overlay.close();
        }
        else if (callback != null)
        {
            callback.onClose();
        }

        return true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        final View v = inflater.inflate(kawai.heart.crown.filter.R.layout.fragment_image_grid, container, false);

        // The builder is shared by all delete confirmations; only its positive button is replaced
        // per request.
        dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setMessage(kawai.heart.crown.filter.R.string.delete_photo_message);
        dialogBuilder.setNegativeButton(kawai.heart.crown.filter.R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which)
            {
                // The dialog dismisses itself
            }
        });

        closeButton = v.findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_CompoundButton_RadioButton);
        closeButton.setOnClickListener(clickListener);

        recyclerView = v.findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_DrawerArrowToggle);


        // Two columns, the same span count passed to GridSpacingDecoration along with 10 dp of
        // spacing.
        layoutManager = new GridLayoutManager(getActivity(), 2);

        final GridSpacingDecoration decoration = new GridSpacingDecoration(2, dpToPx(10), true);
        recyclerView.addItemDecoration(decoration);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setLayoutManager(layoutManager);

        adView = v.findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_CompoundButton_Switch);
        // When AdsGate reports ads as disabled, the banner is hidden and no ad request is made.
        if (AdsGate.isAdsDisabled(getActivity()))
        {
            adView.setVisibility(View.GONE);
        }
        else
        {
            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }


        return v;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Kept for loadAlbums, which queries through this activity's ContentResolver.
        this.activity = getActivity();
    }

    public void setCallback(final OnCloseListener listener)
    {
        callback = listener;
    }

    public boolean onBackPressed()
    {
        return closeOverlay();
    }

    public boolean isShowing()
    {
        return isAdded() && isVisible();
    }

    @Override
    public void onDestroyView()
    {
        // Tears down the ad view along with the fragment's view. It is null when onCreateView has
        // not run.
        if (adView != null)
        {
            adView.removeAllViews();
            adView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The first visible position is read before the reload; the saved state is restored only
        // when the grid had scrolled past position 0.
        final int currentPhotoIndex = layoutManager.findFirstVisibleItemPosition();

        if (layoutManager != null)
        {
            try
            {
                // Exceptions while saving the layout state are ignored, which leaves the
                // previously saved state in place.
                savedLayoutState = layoutManager.onSaveInstanceState();
            }
            catch (Exception e)
            {
            }
        }

        loadAlbums();
        setupAdapter();

        if (albums != null && currentPhotoIndex > 0 && recyclerView != null)
        {
            // Posted so the state is applied after the new adapter has been attached and laid out,
            // rather than being overwritten by the adapter swap.
            recyclerView.post(new ScrollRestorer());
        }

        adapter.notifyDataSetChanged();
    }


    class CloseClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(final View v)
        {
            if (v.getId() == com.ixidev.gdpr.R.style.Widget_AppCompat_CompoundButton_RadioButton)
            {
                closeOverlay();
            }
        }
    }

    class ScrollRestorer implements Runnable
    {
        public void run()
        {
            if (savedLayoutState != null)
            {
                layoutManager.onRestoreInstanceState(savedLayoutState);
            }
        }
    }

    class GridActionHandler implements CollectionAdapter.OnItemActionListener
    {

        @Override
        public void onItemClick(final View v, final int position)
        {
            openViewer(position);
        }

        @Override
        public void onDeleteClick(final View v, final int position, final String path)
        {

            // Replaces the shared builder's positive button so that this confirmation acts on the
            // path and position of the clicked item.
            dialogBuilder.setPositiveButton(kawai.heart.crown.filter.R.string.delete, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(final DialogInterface dialog, final int which)
                {
                    final File file = new File(path);
                    // Nothing is removed when the file no longer exists on disk, so the grid keeps
                    // the item until the next reload.
                    if (file.exists())
                    {
                        deleteFromMediaStore(getActivity().getContentResolver(), file);
                        // removeItem shrinks the list that is also albums.get(0).items, and
                        // notifyDataSetChanged then redraws the whole grid.
                        adapter.removeItem(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            dialog = dialogBuilder.create();
            dialog.show();
        }

        @Override
        public void onShareClick(final View v, final int position, final String path)
        {
            try
            {
                // Sends the image as a file Uri stream with MIME type image/jpeg, and a null path
                // sends nothing. Any exception, such as no app being able to handle the intent,
                // shows the no-share toast.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("image/jpeg");

                if (path != null)
                {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));

                    startActivity(sendIntent);
                }
            }
            catch (Exception ex)
            {
                Toast.makeText(getActivity(), getString(kawai.heart.crown.filter.R.string.no_share_intent), Toast.LENGTH_LONG).show();
            }
        }
    }
}
