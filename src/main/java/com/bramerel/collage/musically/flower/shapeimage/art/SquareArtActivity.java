package com.bramerel.collage.musically.flower.shapeimage.art;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bramerel.collage.musically.flower.c.CropFragment;
import com.bramerel.collage.musically.flower.c.ImageDecoder;
import com.bramerel.collage.musically.flower.collage.ImageUtils;
import com.bramerel.collage.musically.flower.j.TiltSettings;
import com.bramerel.collage.musically.flower.j.TiltShiftFragment;
import com.bramerel.collage.musically.flower.j.TiltShiftView;
import com.bramerel.collage.musically.flower.lightfilter.LightFilterHelper;
import com.bramerel.collage.musically.flower.squareartlibrary.FilterAdapter;
import com.bramerel.collage.musically.flower.stickerlibrary.StickerFragment;
import com.bramerel.collage.musically.flower.stickerlibrary.StickerItem;

import java.io.File;
import java.util.Arrays;

import kawai.heart.crown.filter.R;

/**
 * The photo editor that MainCollageActivity opens with the extras selectedImagePath and
 * MAX_SIZE. Crop, light filters, tilt-shift and stickers change the photo; Save writes it into
 * the app's folder. Crop, tilt and stickers open full screen in the tool container.
 */
public class SquareArtActivity extends AppCompatActivity {
    Bitmap photo;
    /**
     * The photo before the latest run of filter taps, so each tap replaces the previous filter.
     */
    Bitmap unfiltered;
    /**
     * The photo before the stickers drawn since the last other edit, and how many those are.
     */
    Bitmap unstickered;
    int stickerCount;
    ImageView photoView;
    View toolContainer;
    RecyclerView filterList;
    LightFilterHelper filterHelper;
    Fragment tool;
    /**
     * Kept between openings and hidden when closed, so it redraws its grid when shown again.
     */
    StickerFragment stickers;
    View.OnClickListener clickListener = new ToolClickListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_art);
        int max = getIntent().getIntExtra("MAX_SIZE", ImageDecoder.getTargetSize(this));
        photo = ImageDecoder.decodeBitmap(getIntent().getStringExtra("selectedImagePath"), max, new int[1], new int[1]);
        // MainCollageActivity opens the editor for a gallery pick without checking that it
        // decodes.
        if (photo == null) {
            finish();
            return;
        }
        photoView = findViewById(R.id.editor_photo);
        photoView.setImageBitmap(photo);
        toolContainer = findViewById(R.id.editor_tool_container);
        filterList = findViewById(R.id.editor_filter_list);
        findViewById(R.id.editor_crop).setOnClickListener(clickListener);
        findViewById(R.id.editor_filter).setOnClickListener(clickListener);
        findViewById(R.id.editor_tilt).setOnClickListener(clickListener);
        findViewById(R.id.editor_sticker).setOnClickListener(clickListener);
        findViewById(R.id.editor_save).setOnClickListener(clickListener);
    }

    class ToolClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.editor_crop) {
                showCrop();
            } else if (id == R.id.editor_filter) {
                toggleFilters();
            } else if (id == R.id.editor_tilt) {
                showTilt();
            } else if (id == R.id.editor_sticker) {
                showStickers();
            } else if (id == R.id.editor_save) {
                save();
            }
        }
    }

    /**
     * Shows b as the edited photo. Later filter taps and sticker clears start from it.
     */
    void replacePhoto(Bitmap b) {
        unfiltered = null;
        unstickered = null;
        stickerCount = 0;
        photo = b;
        photoView.setImageBitmap(b);
    }

    void showTool(Fragment f) {
        tool = f;
        toolContainer.setVisibility(View.VISIBLE);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        (f.isAdded() ? t.show(f) : t.add(R.id.editor_tool_container, f)).commit();
    }

    void closeTool() {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        (tool == stickers ? t.hide(tool) : t.remove(tool)).commit();
        toolContainer.setVisibility(View.GONE);
        tool = null;
    }

    @Override
    public void onBackPressed() {
        if (tool != null) {
            closeTool();
        } else {
            super.onBackPressed();
        }
    }

    void showCrop() {
        CropFragment crop = new CropFragment();
        crop.setBitmap(photo);
        crop.setCallback(new CropFragment.Callback() {
            @Override
            public void onCropRectChanged(int x0, int y0, int x1, int y1) {
                // Rounding back to photo pixels may land one past the right or bottom edge.
                x1 = Math.min(x1, photo.getWidth());
                y1 = Math.min(y1, photo.getHeight());
                replacePhoto(Bitmap.createBitmap(photo, x0, y0, x1 - x0, y1 - y0));
                closeTool();
            }

            @Override
            public void onCropCancel() {
                closeTool();
            }
        });
        showTool(crop);
    }

    /**
     * Shows or hides the strip of the 49 light filters, one placeholder thumbnail each.
     */
    void toggleFilters() {
        if (filterHelper == null) {
            filterHelper = new LightFilterHelper(this);
            int[] thumbs = new int[49];
            Arrays.fill(thumbs, R.drawable.empty_photo);
            FilterListener listener = new FilterListener();
            FilterAdapter adapter = new FilterAdapter(thumbs, listener, android.R.color.transparent,
                    R.color.lib_footer_button_color_pressed, thumbs.length, false);
            adapter.setListener(listener);
            filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            filterList.setAdapter(adapter);
        }
        filterList.setVisibility(filterList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    class FilterListener implements FilterAdapter.ImageClickListener, FilterAdapter.FilterSelectListener {
        @Override
        public void onImageClicked(int pos) {
            Bitmap base = unfiltered != null ? unfiltered : photo;
            Bitmap filtered = base.copy(Bitmap.Config.ARGB_8888, true);
            filterHelper.applyFilterAt(filtered, pos);
            replacePhoto(filtered);
            unfiltered = base;
        }

        @Override
        public void onFilterSelected(int pos) {
            // The tap itself is handled in onImageClicked.
        }
    }

    void showTilt() {
        // A cheap blur: an eighth-size copy, scaled back up with filtering when drawn.
        final Bitmap blurred = Bitmap.createScaledBitmap(photo, Math.max(1, photo.getWidth() / 8),
                Math.max(1, photo.getHeight() / 8), true);
        TiltShiftFragment tilt = new TiltShiftFragment();
        tilt.setBitmaps(photo, blurred);
        tilt.setTiltSettings(new TiltSettings());
        tilt.setListener(new TiltShiftFragment.TiltListener() {
            @Override
            public void onCancel() {
                closeTool();
            }

            @Override
            public void onApply(TiltSettings settings) {
                replacePhoto(TiltShiftView.render(photo, blurred, settings));
                closeTool();
            }
        });
        showTool(tilt);
    }

    void showStickers() {
        if (stickers == null) {
            stickers = new StickerFragment();
            stickers.setStickerListener(new StickerFragment.StickerSelectionListener() {
                @Override
                public void onStickersChosen(StickerItem[] items) {
                    drawStickers(items);
                    closeTool();
                }

                @Override
                public void onClear() {
                    if (unstickered != null) {
                        replacePhoto(unstickered);
                    }
                    stickers.setSelectedCount(0);
                    // Shown again, the fragment redraws its grid without the cleared badges.
                    closeTool();
                }
            });
        }
        // Stickers already on the photo count toward the fragment's cap of 12.
        stickers.setSelectedCount(stickerCount);
        showTool(stickers);
    }

    /**
     * Draws each sticker a quarter of the photo's width wide, four to a row from the top left,
     * after those already drawn.
     */
    void drawStickers(StickerItem[] items) {
        Bitmap base = unstickered != null ? unstickered : photo;
        int drawn = stickerCount;
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int size = result.getWidth() / 4;
        for (StickerItem item : items) {
            Bitmap sticker = BitmapFactory.decodeResource(getResources(), item.resourceId);
            int left = drawn % 4 * size;
            int top = drawn / 4 * size;
            canvas.drawBitmap(sticker, null,
                    new Rect(left, top, left + size, top + size * sticker.getHeight() / sticker.getWidth()), paint);
            drawn++;
        }
        replacePhoto(result);
        unstickered = base;
        stickerCount = drawn;
    }

    void save() {
        File file = ImageUtils.saveImage(this, photo);
        Toast.makeText(this, file != null ? getString(R.string.editor_saved, file.getPath())
                : getString(R.string.editor_save_failed), Toast.LENGTH_SHORT).show();
    }
}
