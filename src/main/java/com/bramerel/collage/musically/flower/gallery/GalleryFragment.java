package com.bramerel.collage.musically.flower.gallery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bramerel.collage.musically.flower.collage.CollageIconAdapter;
import com.bramerel.collage.musically.flower.collage.CustomPhotoGalleryActivity;
import com.bramerel.collage.musically.flower.collage.ImageUtils;
import com.bramerel.collage.musically.flower.f.Cell;
import com.bramerel.collage.musically.flower.f.CollageLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kawai.heart.crown.filter.R;

/**
 * The collage screen: picks photos from CustomPhotoGalleryActivity or the camera, draws them into
 * the chosen layout type (or preset frame in shape mode) and saves the result.
 */
public class GalleryFragment extends Fragment implements View.OnClickListener,
        CollageIconAdapter.SelectionListener {
    /**
     * Starts a new collage with no pictures.
     */
    public static final int DEFAULT_MODE = 0;
    private static final int PICK_REQUEST = 1;
    private static final int CAMERA_REQUEST = 2;
    private static final int HIGHLIGHT_COLOR = 0xFFE91E63;

    private final List<Bitmap> pictures = new ArrayList<>();
    private boolean cameraEnabled;
    private boolean galleryEnabled;
    private boolean shapeEnabled;
    /**
     * The layout type drawn: the selected icon's position + 1.
     */
    private int type = 1;
    private Bitmap collage;
    private ImageView imageView;
    private View cameraButton;
    private RecyclerView icons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        imageView = view.findViewById(R.id.collage_image);
        cameraButton = view.findViewById(R.id.collage_camera);
        icons = view.findViewById(R.id.collage_icons);
        icons.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        view.findViewById(R.id.collage_gallery).setOnClickListener(this);
        view.findViewById(R.id.collage_save).setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        refresh();
        if (galleryEnabled) openPicker();
        return view;
    }

    public void setMode(int mode) {
        if (mode == DEFAULT_MODE) pictures.clear();
        refresh();
    }

    public void setCameraEnabled(boolean enabled) {
        cameraEnabled = enabled;
        refresh();
    }

    /**
     * True opens the picker now, or once the screen is created.
     */
    public void setGalleryEnabled(boolean enabled) {
        galleryEnabled = enabled;
        if (enabled && imageView != null) openPicker();
    }

    /**
     * Shape mode offers the 9 preset frames instead of the 15 layout types.
     */
    public void setShapeEnabled(boolean enabled) {
        shapeEnabled = enabled;
        refresh();
    }

    public boolean isShowing() {
        return isAdded() && !isHidden();
    }

    public void hide() {
        getActivity().getSupportFragmentManager().beginTransaction().hide(this).commit();
    }

    /**
     * Applies the settings to the screen once it exists, starting again from the first type.
     */
    private void refresh() {
        if (imageView == null) return;
        cameraButton.setVisibility(cameraEnabled ? View.VISIBLE : View.GONE);
        int[] ids = new int[shapeEnabled ? 9 : CollageLayout.iconGroups.length];
        for (int i = 0; i < ids.length; i++) ids[i] = CollageLayout.iconGroups[i][0];
        icons.setAdapter(new CollageIconAdapter(ids, this, Color.TRANSPARENT, HIGHLIGHT_COLOR, false, true));
        type = 1;
        render();
    }

    private void openPicker() {
        startActivityForResult(new Intent(getActivity(), CustomPhotoGalleryActivity.class), PICK_REQUEST);
    }

    /**
     * Where the camera writes; the photo is decoded before the next capture overwrites it.
     */
    private File cameraFile() {
        return new File(Environment.getExternalStorageDirectory(), "collage_camera.jpg");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.collage_gallery) {
            openPicker();
        } else if (v.getId() == R.id.collage_camera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile()));
            try {
                startActivityForResult(intent, CAMERA_REQUEST);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getContext(), R.string.photo_activity_no_camera, Toast.LENGTH_LONG).show();
            }
        } else {
            File file = ImageUtils.saveImage(getContext(), collage);
            Toast.makeText(getContext(), file == null ? getString(R.string.collage_save_failed)
                    : getString(R.string.collage_saved, file.getPath()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSelected(int position) {
        type = position + 1;
        render();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == PICK_REQUEST) {
            long[] ids = data.getLongArrayExtra("photoId");
            int[] orientations = data.getIntArrayExtra("photoOri");
            for (int i = 0; i < ids.length; i++) {
                Cursor cursor = getContext().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA},
                        MediaStore.Images.Media._ID + "=?", new String[]{String.valueOf(ids[i])}, null);
                // A photo whose row is gone is skipped.
                if (cursor.moveToFirst()) addPicture(cursor.getString(0), orientations[i]);
                cursor.close();
            }
        } else {
            addPicture(cameraFile().getPath(), 0);
        }
        render();
    }

    private int collageSize() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Decodes the photo halved as often as its short side stays at least the collage size, then
     * turns it upright by orientation degrees. A file that does not decode, as when the camera
     * left none, adds nothing.
     */
    private void addPicture(String path, int orientation) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= collageSize()) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return;
        // Shape mode's one frame shows the photo just added, in place of the one before.
        if (shapeEnabled) pictures.clear();
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        pictures.add(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * Draws picture i centre-cropped into cell i, repeating the pictures when the cells outnumber
     * them; cells without a picture stay grey.
     */
    private void render() {
        int size = collageSize();
        CollageLayout layout = CollageLayout.createForType(type, size, size, shapeEnabled);
        collage = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(collage);
        canvas.drawColor(Color.WHITE);
        // createForType has just set the preset's scale.
        if (shapeEnabled) canvas.scale(CollageLayout.scale, CollageLayout.scale, size / 2f, size / 2f);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.LTGRAY);
        for (int i = 0; i < layout.cells.size(); i++) {
            Cell cell = layout.cells.get(i);
            canvas.drawRect(cell, paint);
            if (pictures.isEmpty()) continue;
            Bitmap picture = pictures.get(i % pictures.size());
            // The largest centred part of the picture with the cell's proportions.
            float s = Math.min(picture.getWidth() / cell.width(), picture.getHeight() / cell.height());
            int w = (int) (cell.width() * s);
            int h = (int) (cell.height() * s);
            int left = (picture.getWidth() - w) / 2;
            int top = (picture.getHeight() - h) / 2;
            canvas.drawBitmap(picture, new Rect(left, top, left + w, top + h), cell, paint);
        }
        imageView.setImageBitmap(collage);
    }
}
