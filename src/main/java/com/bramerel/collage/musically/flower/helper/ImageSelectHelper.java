package com.bramerel.collage.musically.flower.helper;

import android.app.Activity;
import android.view.View;

/**
 * Shows and hides the image source selector (gallery or camera) and marks the pressed button.
 */
public class ImageSelectHelper {
    public static final int MODE_SELECT = 0;
    public static final int MODE_DISMISS = 1;

    Activity activity;
    View selectedButton;

    public ImageSelectHelper(Activity activity) {
        this.activity = activity;
    }

    public void select(View container, View button, int id) {
        container.setVisibility(View.VISIBLE);
        if (selectedButton != null) selectedButton.setSelected(false);
        selectedButton = button;
        button.setSelected(true);
    }

    public void closeSelector(View container) {
        container.setVisibility(View.GONE);
    }

    /**
     * Hides the selector when it is shown, and says whether it did.
     */
    public boolean dismiss(View container) {
        if (container.getVisibility() != View.VISIBLE) return false;
        closeSelector(container);
        return true;
    }
}
