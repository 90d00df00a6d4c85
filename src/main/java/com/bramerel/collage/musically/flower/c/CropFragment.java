/*
 * Hosts a CropView over a bitmap supplied through setBitmap. In onStart it builds that view,
 * centres it inside the inflated layout and wires eleven mode buttons plus three action views to
 * one listener. Clicks go to myClickHandler. A mode button switches the view's aspect-ratio mode
 * and highlights itself, while the action views confirm or cancel through the Callback. setBitmap
 * and setCallback must run before onStart and before any click.
 */
package com.bramerel.collage.musically.flower.c;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixidev.gdpr.R;

public class CropFragment extends Fragment {

    /**
     * Reset to null in onStart and passed to CropView, which decodes from this path only when
     * sourceBitmap is null.
     */
    String imagePath;

    /**
     * Set to true in onStart before the crop view exists. confirmCrop and cancelCrop do nothing
     * while it is false.
     */
    boolean ready = false;

    //Receives the crop result or the cancel
    Callback callback;
    CropView cropView;
    Context context;
    Activity activity;

    String outputName;
    Bitmap sourceBitmap;
    /**
     * Slot i selects CropView mode i, so this order must match setMode and myClickHandler.
     */
    Button[] modeButtons;

    /**
     * onCropRectChanged receives left, top, right and bottom in source-bitmap pixels, each clamped
     * to at least 0.
     */
    public interface Callback {
        void onCropRectChanged(int x0, int y0, int x1, int y1);
        void onCropCancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(kawai.heart.crown.filter.R.layout.fragment_crop, container, false);
    }

    /**
     * One shared instance serves all fourteen clickable views attached in onStart.
     */
    View.OnClickListener clickListener = new ClickListener();
    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myClickHandler(v);
        }
    }

    /**
     * Unlike cancelCrop this skips the ready check, so callback must already be set.
     */
    public void resetCrop() {
        callback.onCropCancel();
    }

    private void cancelCrop() {
        if(!ready) return;
        callback.onCropCancel();
    }

    private void confirmCrop() {
        if(!ready) return;
        // Each getter maps screen to bitmap pixels as sampleSize times round((screen minus bound)
        // / scale). With scale 0.5 and sample size 1, a left edge 100 px right of boundsLeft gives
        // 200.
        callback.onCropRectChanged(cropView.getLeftPos(), cropView.getTopPos(), cropView.getRightPos(), cropView.getBottomPos());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used to construct the CropView in onStart.
        context = getActivity();

        //Retrieve the context
        this.activity = getActivity();
    }

    //Setter functions
    public void setBitmap(Bitmap bitmap) {
        // Read only when onStart builds the CropView, so a later call does not change the shown
        // image.
        this.sourceBitmap = bitmap;
    }
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();

        imagePath = null;
        outputName = null;

        ready = true;
        // Screen width and height size the view's margins and its fit scale. Sample size 1 keeps
        // the reported positions in sourceBitmap pixels.
        cropView = new CropView(context, imagePath, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, sourceBitmap, 1);

        RelativeLayout cropViewContainer = getView().findViewById(R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Small);
        // CropView.onMeasure reports the scaled image plus margin, so WRAP_CONTENT with centring
        // places the image mid-container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        //Add the crop view to the new container.
        cropViewContainer.addView(cropView, params);

        //Buttons for choosing the cropping mode
        modeButtons = new Button[11];

        //Free mode button
        modeButtons[0] = getView().findViewById(R.style.TextAppearance_AppCompat_SearchResult_Subtitle);

        //Mode 1:1 button
        modeButtons[1] = getView().findViewById(R.style.TextAppearance_AppCompat_SearchResult_Title);

        //Mode 2:1 button
        modeButtons[2] = getView().findViewById(R.style.TextAppearance_AppCompat_Small);

        //Mode 1:2 button
        modeButtons[3] = getView().findViewById(R.style.TextAppearance_AppCompat_Small_Inverse);

        //Mode 3:2 button
        modeButtons[4] = getView().findViewById(R.style.TextAppearance_AppCompat_Subhead);

        //Mode 2:3 button
        modeButtons[5] = getView().findViewById(R.style.TextAppearance_AppCompat_Subhead_Inverse);

        //Mode 4:3 button
        modeButtons[6] = getView().findViewById(R.style.TextAppearance_AppCompat_Title);

        //Mode 3:4 button
        modeButtons[7] = getView().findViewById(R.style.TextAppearance_AppCompat_Title_Inverse);

        //Mode 4:5 button
        modeButtons[8] = getView().findViewById(R.style.TextAppearance_AppCompat_Tooltip);

        //Mode 5:7 button
        modeButtons[9] = getView().findViewById(R.style.TextAppearance_AppCompat_Widget_ActionBar_Menu);

        //Mode 16:9 button
        modeButtons[10] = getView().findViewById(R.style.Base_Widget_AppCompat_Light_ActionBar_Solid);

        //Add a click listener to each of the buttons to act as a consequence of the click
        for (Button b : modeButtons) {
            b.setOnClickListener(clickListener);
        }

        // Per myClickHandler, the first two views confirm the crop and the third cancels it.
        getView().findViewById(R.style.TextAppearance_AppCompat_Menu).setOnClickListener(clickListener);
        getView().findViewById(R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Large).setOnClickListener(clickListener);
        getView().findViewById(R.style.TextAppearance_AppCompat_Light_SearchResult_Title).setOnClickListener(clickListener);

        // Starts in free mode: setMode(0) sets ratio 1 without refitting, so the crop still covers
        // the whole image.
        this.selectMode(0);
        cropView.setMode(0);
    }

    /**
     * Every button is first reset to the unselected border and text colour, then button m is
     * styled. An m outside 0–10 throws ArrayIndexOutOfBoundsException.
     */
    void selectMode(int m) {
        for (int i = 0; i < modeButtons.length; ++i) {
            modeButtons[i].setBackgroundResource(kawai.heart.crown.filter.R.drawable.crop_border);
            modeButtons[i].setTextColor(ContextCompat.getColor(getActivity(), kawai.heart.crown.filter.R.color.crop_text_unselected));
        }
        modeButtons[m].setBackgroundResource(kawai.heart.crown.filter.R.drawable.crop_border_selected);
        modeButtons[m].setTextColor(ContextCompat.getColor(getActivity(), kawai.heart.crown.filter.R.color.white));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * For modes other than 0, setMode refits the crop to the largest box of that ratio. For a
     * 400×300 scaled image in mode 2 (ratio 2), 400/300 is below 2, so the width is kept, the
     * height becomes 200 and the top is offset by 50. Ids that match no branch do nothing.
     */
    public void myClickHandler(View v) {
        int id = v.getId();
        if (id == R.style.TextAppearance_AppCompat_SearchResult_Subtitle) {
            cropView.setMode(0);
            selectMode(0);
        } else if (id == R.style.TextAppearance_AppCompat_SearchResult_Title) {
            cropView.setMode(1);
            selectMode(1);
        } else if (id == R.style.TextAppearance_AppCompat_Small) {
            cropView.setMode(2);
            selectMode(2);
        } else if (id == R.style.TextAppearance_AppCompat_Small_Inverse) {
            cropView.setMode(3);
            selectMode(3);
        } else if (id == R.style.TextAppearance_AppCompat_Subhead) {
            cropView.setMode(4);
            selectMode(4);
        } else if (id == R.style.TextAppearance_AppCompat_Subhead_Inverse) {
            cropView.setMode(5);
            selectMode(5);
        } else if (id == R.style.TextAppearance_AppCompat_Title) {
            cropView.setMode(6);
            selectMode(6);
        } else if (id == R.style.TextAppearance_AppCompat_Title_Inverse) {
            cropView.setMode(7);
            selectMode(7);
        } else if (id == R.style.TextAppearance_AppCompat_Tooltip) {
            cropView.setMode(8);
            selectMode(8);
        } else if (id == R.style.TextAppearance_AppCompat_Widget_ActionBar_Menu) {
            cropView.setMode(9);
            selectMode(9);
        } else if (id == R.style.Base_Widget_AppCompat_Light_ActionBar_Solid) {
            cropView.setMode(10);
            selectMode(10);
        } else if (id == R.style.TextAppearance_AppCompat_Menu) {
            confirmCrop();
        } else if (id == R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Large) {
            confirmCrop();
        }  else if (id== R.style.TextAppearance_AppCompat_Light_SearchResult_Title) {
            cancelCrop();
        }
    }
}
