/*
 * Shows a tilt-shift preview over two supplied bitmaps and lets the user pick one of three modes,
 * then confirm or back out. onCreateView builds a TiltShiftView from the stored bitmaps and
 * settings, adds it to the inflated layout, and routes all five buttons through one shared click
 * listener that branches on the view id. A mode button changes the preview controller's mode and
 * moves the highlight among the three slots of modeButtons. Confirming hands the controller's
 * current settings to the listener, and cancelling calls onCancel on it.
 */
package com.bramerel.collage.musically.flower.j;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Fragment that hosts the tilt-shift preview. setBitmaps, setTiltSettings and setListener must be
 * called before the view is built, because onCreateView reads those fields only once.
 */
public class TiltShiftFragment extends Fragment{
        public Bitmap sourceBitmap;
        public Bitmap overlayBitmap;
        TiltListener listener;
        TiltSettings tiltSettings;
        /**
         * Created anew on each onCreateView; its tiltController holds the live settings that the
         * ok button reports.
         */
        TiltShiftView tiltView;
        /**
         * One instance serves every button, so adding a button means adding an id branch in
         * TiltClickListener.
         */
        View.OnClickListener clickListener = new TiltClickListener();
        /**
         * All three entries stay null until onCreateView fills them.
         */
        Button[] modeButtons = new Button[3];

        class TiltClickListener implements View.OnClickListener{
            @Override
            public void onClick(View view) {
                // An id that matches none of the branches below is ignored.
                int id = view.getId();
                if (id == kawai.heart.crown.filter.R.id.tilt_button_none) {
                    // The controller's mode changes first and the highlight then follows the same
                    // mode, which keeps the preview and the buttons in agreement.
                    TiltShiftFragment.this.tiltView.tiltController.setMode(TiltSettings.Mode.NONE);
                    TiltShiftFragment.this.selectModeButton(TiltSettings.Mode.NONE);

                } else if (id == kawai.heart.crown.filter.R.id.tilt_button_radial) {
                    TiltShiftFragment.this.tiltView.tiltController.setMode(TiltSettings.Mode.RADIAL);
                    TiltShiftFragment.this.selectModeButton(TiltSettings.Mode.RADIAL);

                } else if (id == kawai.heart.crown.filter.R.id.tilt_button_linear) {
                    TiltShiftFragment.this.tiltView.tiltController.setMode(TiltSettings.Mode.LINEAR);
                    TiltShiftFragment.this.selectModeButton(TiltSettings.Mode.LINEAR);
                } else if (id == kawai.heart.crown.filter.R.id.tilt_ok) {
                    // Reports the controller's settings, which include any mode picked here, not
                    // the tiltSettings object passed in at setup.
                    TiltShiftFragment.this.listener.onApply(TiltShiftFragment.this.tiltView.tiltController.settings);
                } else if (id == kawai.heart.crown.filter.R.id.tilt_cancel && TiltShiftFragment.this.listener != null) {
                    TiltShiftFragment.this.listener.onCancel();
                }

            }
        }

        public interface TiltListener {
            void onCancel();

            void onApply(TiltSettings settings);
        }

        /**
         * Must only run after onCreateView has filled all three slots; an empty slot would be null inside
         * the loop.
         */
        private void selectModeButton(TiltSettings.Mode mode) {
            for (Button btn : this.modeButtons) {
                btn.setBackgroundResource(kawai.heart.crown.filter.R.drawable.selector_btn_tilt_mode);
            }
            // The highlighted slot comes from mode.getIndex(), so it must match the slot order set
            // in onCreateView: none 0, radial 1, linear 2.
            this.modeButtons[mode.getIndex()].setBackgroundResource(kawai.heart.crown.filter.R.color.lib_footer_button_color_pressed);
        }

        // Builds the tilt-shift preview and wires up the mode, ok and cancel buttons.
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ViewGroup layout = (ViewGroup) inflater.inflate(kawai.heart.crown.filter.R.layout.fragment_tilt_shift, container, false);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            // The full display width and height are passed to the view along with both bitmaps and
            // the initial settings, which may still be null here.
            tiltView = new TiltShiftView(getActivity(), sourceBitmap, overlayBitmap, display.getWidth(), display.getHeight(), tiltSettings);
            FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutparams.gravity = Gravity.CENTER;

            ((FrameLayout) layout.findViewById(com.ixidev.gdpr.R.style.Widget_Compat_NotificationActionContainer)).addView(tiltView, layoutparams);

            Button btnNone = layout.findViewById(kawai.heart.crown.filter.R.id.tilt_button_none);
            btnNone.setOnClickListener(clickListener);
            Button btnRadial = layout.findViewById(kawai.heart.crown.filter.R.id.tilt_button_radial);
            btnRadial.setOnClickListener(clickListener);
            Button btnLinear = layout.findViewById(kawai.heart.crown.filter.R.id.tilt_button_linear);
            btnLinear.setOnClickListener(clickListener);
            modeButtons[0] = btnNone;
            modeButtons[1] = btnRadial;
            modeButtons[2] = btnLinear;
            // The highlight prefers the settings from setTiltSettings, falls back to the
            // controller's own settings, and when neither exists no mode button is highlighted.
            if (tiltSettings != null) {
                selectModeButton(tiltSettings.mode);
            } else if (!(tiltView == null || tiltView.tiltController == null || tiltView.tiltController.settings == null)) {
                selectModeButton(tiltView.tiltController.settings.mode);
            }
            layout.findViewById(kawai.heart.crown.filter.R.id.tilt_ok).setOnClickListener(clickListener);
            layout.findViewById(kawai.heart.crown.filter.R.id.tilt_cancel).setOnClickListener(clickListener);
            return layout;
        }

        /**
         * Same effect as the cancel button, and does nothing when no listener has been set.
         */
        public void cancel() {
            if (this.listener != null) {
                this.listener.onCancel();
            }
        }

        /**
         * Only stores the references, which reach TiltShiftView as source and overlay in
         * onCreateView, so a later call affects only a view built afterwards.
         */
        public void setBitmaps(Bitmap src, Bitmap mask) {
            this.sourceBitmap = src;
            this.overlayBitmap = mask;
        }

        public void setTiltSettings(TiltSettings settings) {
            this.tiltSettings = settings;
        }

        public void setListener(TiltListener listener) {
            this.listener = listener;
        }
    }
