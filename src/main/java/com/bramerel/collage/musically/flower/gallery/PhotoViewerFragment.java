/*
 * Full-screen viewer that pages through a list of media items, starting at a given index. The
 * items and index travel in the fragment's arguments under the keys data and position, so
 * onCreateView reads them back, including after the fragment is recreated. Both the close button
 * and close() remove the fragment with its own transaction.
 */
package com.bramerel.collage.musically.flower.gallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.ArrayList;

public class PhotoViewerFragment extends Fragment
{

    public static PhotoViewerFragment newInstance(ArrayList<MediaItem> items, int index)
    {
        // putParcelableArrayList requires MediaItem to be Parcelable; the list is stored in the
        // arguments bundle.
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", items);
        args.putInt("position", index);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        final View root = inflater.inflate(kawai.heart.crown.filter.R.layout.fragment_photo_viewer, container, false);
        final ViewPager viewPager = root.findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_Light_ActionBar_TabText_Inverse);
        final ImageButton buttonClose = root.findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_Light_ActionBar_TabView);
        buttonClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                close();
            }
        });

        Bundle args = getArguments();
        // Without arguments, the pager gets no adapter and stays empty.
        if (args != null) {
            final int index = args.getInt("position");
            final ArrayList<MediaItem> items = args.getParcelableArrayList("data");
            viewPager.setAdapter(new ImagePagerAdapter(getActivity(), items));
            viewPager.setCurrentItem(index);
        }

        return root;
    }

    public void close() {
        // Commits a removal on the activity's support fragment manager, so it must run while the
        // fragment is attached to a FragmentActivity.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

}
