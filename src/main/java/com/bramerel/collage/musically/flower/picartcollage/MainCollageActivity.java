/*
 * Home screen of the collage app: it wires buttons to a few flows, loads an interstitial and a
 * banner ad, and runs a GDPR consent check on create. Gallery and collage buttons go through
 * CollageLauncher into a gallery fragment. Picture buttons open an ImageSelectHelper selector and
 * then either the system picker (request 102) or the camera (request 54). The camera path, and the
 * ImageReadyCallback that PhotoSource is given, both lead to openSquareArt, which starts
 * SquareArtActivity with photoSource.imagePath. On API 23 and up, storage permission is checked
 * first, and request codes that the permission callback knows are replayed once granted.
 */
package com.bramerel.collage.musically.flower.picartcollage;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixidev.gdpr.GDPRChecker;
import com.bramerel.collage.musically.flower.c.ImageDecoder;
import com.bramerel.collage.musically.flower.collage.CollageLauncher;
import com.bramerel.collage.musically.flower.collage.ImageUtils;
import com.bramerel.collage.musically.flower.helper.ClickTracker;
import com.bramerel.collage.musically.flower.helper.ImageSelectHelper;
import com.bramerel.collage.musically.flower.helper.PhotoSource;
import com.bramerel.collage.musically.flower.gallery.GalleryFragment;
import com.bramerel.collage.musically.flower.gallery.ImageGridFragment;
import com.bramerel.collage.musically.flower.shapeimage.art.SquareArtActivity;

import java.io.File;

import kawai.heart.crown.filter.R;

public class MainCollageActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance of this activity; the Square button sets it false
     * and openSquareArt reads it.
     */
    private static boolean useSquareMode;
    /**
     * Holds imagePath for the chosen picture. It is created in onCreate, and again in
     * onActivityResult if null, always with ImageReadyCallback as its listener.
     */
    public PhotoSource photoSource;
    ImageSelectHelper selectHelper;
    View imageContainer;
    /**
     * True during the two seconds after a back press that reached the exit step; ExitResetTask
     * sets it back to false.
     */
    boolean exitPending = false;
    private GalleryFragment galleryFragment;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private Handler exitHandler;
    /**
     * Posted by onBackPressed with a 2000 ms delay to close the exit window.
     */
    private final Runnable exitTask = new ExitResetTask();

    /**
     * Runs when PhotoSource reports a ready image: decodes the bounds of the file at imagePath
     * with the size from ImageUtils.computeMaxSize(this, 1, 1500), then opens the square-art
     * screen on either result.
     */
    private void onImageReady() {
        Point p = ImageDecoder.decodeBounds(new File(photoSource.imagePath),
                ImageUtils.computeMaxSize(this, 1, 1500.0f));
        if (p != null && p.x == -1) {

            openSquareArt();

        } else {
            openSquareArt();
        }
    }

    /**
     * Fixed file pic.jpg in the root of external storage. captureFromCamera tells the camera to
     * write here and onActivityResult rebuilds the path from the same URI, so both must keep using
     * this method.
     */
    private Uri getCaptureUri() {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "pic.jpg"));
    }

    /**
     * Finds the selector container and creates selectHelper lazily. MODE_SELECT selects for the
     * given button, MODE_DISMISS closes the selector, and any other mode does nothing. A container
     * found here is not stored in imageContainer.
     */
    void handleSelection(View container, View button, int id, int mode) {
        if (container == null) container = findViewById(R.id.select_image_container);
        if (selectHelper == null) initSelectHelper();
        if (selectHelper != null) {
            if (mode == ImageSelectHelper.MODE_SELECT) selectHelper.select(container, button, id);
            if (mode == ImageSelectHelper.MODE_DISMISS) selectHelper.closeSelector(container);
        }
    }

    public void openGallery(boolean enableCamera, boolean requiresCroppedImage) {
        // The request code encodes the two flags: neither gives 112, camera only 114, crop only
        // 115, both 116. For example, openGallery(true, false) uses 114.
        int req = 112;
        if(enableCamera && !requiresCroppedImage) req = 114;
        if (!enableCamera && requiresCroppedImage) req = 115;
        if (enableCamera && requiresCroppedImage) req = 116;

        // Below API 23 the check is skipped. Otherwise the gallery opens only when permission is
        // already held, and a permission request is started instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ensureStoragePermission(req)) {
            // The fragment container is raised above the home views before the gallery is placed
            // in it.
            findViewById(getContainerId()).bringToFront();
            CollageLauncher.launchGallery(this, getContainerId(), interstitialAd,
                    true);
        }
    }


    /**
     * Uses the same request-code table as openGallery, with crop in place of requiresCroppedImage;
     * toShape only configures the fragment. The Layout buttons pass all false, giving 112, the
     * only code of this table that onRequestPermissionsResult replays.
     */
    public void openCollage(boolean enableCamera, boolean crop, boolean toShape) {
        int req = 112;
        if (enableCamera && !crop) req = 114;
        if (!enableCamera && crop) req = 115;
        if (enableCamera && crop) req = 116;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ensureStoragePermission(req)) {
            findViewById(getContainerId()).bringToFront();
            // The returned fragment is kept so the flags below can be applied to it after it is
            // shown.
            galleryFragment = CollageLauncher.showGallery(this, getContainerId(), interstitialAd,
                    true);
            galleryFragment.setCameraEnabled(enableCamera);
            galleryFragment.setGalleryEnabled(crop);
            galleryFragment.setShapeEnabled(toShape);
            if (!crop) {
                galleryFragment.setMode(GalleryFragment.DEFAULT_MODE);
            }
        }
    }

    protected int getContainerId() {
        return com.ixidev.gdpr.R.style.Widget_AppCompat_RatingBar_Indicator;
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it starts the
     * request, directly or after the rationale dialog, and returns false. The caller then does
     * nothing now, and any retry comes from onRequestPermissionsResult with the same req.
     */
    public boolean ensureStoragePermission(final int req) {
        boolean result = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager
                .PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(req);
                result = false;

            } else {

                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, req);
                result = false;
            }

        }
        return result;
    }

    public void showPermissionRationale(final int req) {

        // The dialog can't be cancelled, so the only way out is Ok, which starts the request with
        // the caller's code.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.permission_education_title)
                .setMessage(R.string.permission_education_message)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Request the permission after user sees the rationale.
                                ActivityCompat.requestPermissions(
                                        MainCollageActivity.this,
                                        new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        }, req);
                            }
                        }).show();

    }

    /**
     * Returns true here, so onBackPressed takes the two-press exit path; its direct finish branch
     * runs only if a subclass returns false.
     */
    public boolean isExitConfirmEnabled() {
        return true;
    }

    /**
     * The value 102 serves both as the permission request code and as the activity request code. A
     * grant therefore replays this call, and the chosen picture comes back to the 102 branch of
     * onActivityResult. A device with no app for ACTION_GET_CONTENT gets a toast.
     */
    public void pickFromGallery(final int req) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ensureStoragePermission(req)) {


            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            try {
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), req);
            } catch (ActivityNotFoundException activityNotFound) {
                Toast.makeText(this, getString(R.string.save_image_lib_no_gallery), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Works like pickFromGallery but with 54. Any exception while starting the camera, not only a
     * missing app, shows the no-camera toast.
     */
    public void captureFromCamera(int req) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ensureStoragePermission(req)) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureUri());
                startActivityForResult(intent, req);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getString(R.string.photo_activity_no_camera), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Once the permission is granted, repeats the action that asked for it. 114 is asked both by
     * the sixth card and by Shape, so it names no one action and is not repeated.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array or a denial ends here without repeating anything.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        if (requestCode == 102) pickFromGallery(102);
        if (requestCode == 54) captureFromCamera(54);
        if (requestCode == 112) openCollage(false, false, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Created here if absent so the 102 branch always has a PhotoSource to pass the result to.
        if (photoSource == null) initPhotoSource();

        if (requestCode == 102) {
            // Cancelled picks are ignored; the returned Intent goes to photoSource.handleResult
            // without being read here.
            if (resultCode == RESULT_OK) photoSource.handleResult(data);

        } else if (requestCode == 54) {
            if (resultCode == RESULT_OK) {
                // The path is rebuilt from the URI the camera was told to write to, not taken from
                // data.
                Uri capturedImage = getCaptureUri();
                photoSource.imagePath = capturedImage.getPath();
                if (photoSource.imagePath != null) {
                    Point p = ImageDecoder.decodeBounds(new File(photoSource.imagePath),
                            ImageUtils.computeMaxSize(this, 1, 1500.0f));
                    // When decodeBounds returns null, nothing else happens and the user stays on
                    // this screen.
                    if (p != null) {

                        openSquareArt();

                    }
                }
            }
        }
    }


    protected void openSquareArt() {


        // The same size used for the bounds checks, passed on as MAX_SIZE.
        int max = ImageUtils.computeMaxSize(this, 1, 1500.0f);


        Intent intent;
        if (useSquareMode) {
            intent = new Intent(getApplicationContext(), SquareArtActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), SquareArtActivity.class);
        }
        // Reads photoSource.imagePath, so photoSource must exist and hold the path before this
        // runs.
        intent.putExtra("selectedImagePath", photoSource.imagePath);
        intent.putExtra("isSession", false);
        intent.putExtra("MAX_SIZE", max);
        ImageUtils.clearCache(this);
        // Started for result with code 45, which onActivityResult here has no branch for.
        startActivityForResult(intent, 45);


    }

    /**
     * Unwinds one layer per press, in this order: the open selector, a showing gallery fragment, a
     * showing image grid, then the exit step.
     */
    @Override
    public void onBackPressed() {
        if (imageContainer == null) imageContainer = findViewById(R.id.select_image_container);
        if (selectHelper == null) initSelectHelper();
        // dismiss returning false means there was nothing to close, which lets the press fall
        // through to the next layer.
        if (!selectHelper.dismiss(imageContainer)) {


            GalleryFragment gallery = CollageLauncher.findGallery(this);
            if (gallery != null && gallery.isShowing()) {
                gallery.hide();
            } else {
                ImageGridFragment imageGridFragment = CollageLauncher.findImageGrid(this);
                if (imageGridFragment != null && imageGridFragment.isShowing()) {
                    imageGridFragment.onBackPressed();
                } else {
                    if (!isExitConfirmEnabled()) {
                        finish();
                    } else {
                        // A second back press within two seconds closes the activity.
                        if (exitPending) {
                            finish();
                        } else {
                            exitPending = true;
                            Toast.makeText(this, R.string.save_image_lib_press_back, Toast.LENGTH_SHORT).show();
                            // Example: a press at t=0 shows the toast and sets exitPending. A
                            // press before t=2000 ms finishes the activity. A press after that
                            // starts a new window, because ExitResetTask has cleared the flag.
                            exitHandler = new Handler();
                            exitHandler.postDelayed(exitTask, 2000);
                        }
                    }
                }
            }
        }
    }

    /**
     * Tries the market: scheme first. If no app handles it, it falls back to the web store page
     * for this package, and if that also fails, only a toast is shown.
     */
    void openStore() {
        try {

            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName()));
            startActivity(rateIntent);

        } catch (ActivityNotFoundException e) {

            Intent rateIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            try {
                startActivity(rateIntent);
            } catch (Exception ee) {
                Toast.makeText(this, "Can't open browser to go to store", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates a new PhotoSource on each call, replacing any earlier one and its imagePath, and
     * connects its ready callback to onImageReady.
     */
    public void initPhotoSource() {
        photoSource = new PhotoSource(this);
        photoSource.setListener(new MainCollageActivity.ImageReadyCallback());
    }

    void initSelectHelper() {
        selectHelper = new ImageSelectHelper(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_main);


        // One interstitial is loaded here and shared by every ClickTracker call and
        // CollageLauncher launch below.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstital_ad_id));
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);

        bannerAd = findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_ListView_DropDown);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        bannerAd.loadAd(adRequest);

        findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_Light_SearchView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.track(interstitialAd, MainCollageActivity.this, "MainCollageActivity_LayoutButton");
                openCollage(false, false, false);
            }
        });

        findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_ListMenuView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.track(interstitialAd, MainCollageActivity.this, "MainCollageActivity_SquareButton");
                // Resets the static mode flag, then opens the image selector for this button.
                useSquareMode = false;
                int sourceType = v.getId();
                handleSelection(imageContainer, v, sourceType, ImageSelectHelper.MODE_SELECT);
            }
        });

        findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_ListView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.track(interstitialAd, MainCollageActivity.this, "MainCollageActivity_ShapeButton");
                // Camera on, crop off, shape on, which gives request code 114.
                openCollage(true, false, true);
            }
        });

        findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_PopupWindow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore();
            }
        });

        findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_PopupMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery(true, false);
            }
        });

        findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_RatingBar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.track(interstitialAd, MainCollageActivity.this, "MainCollageActivity_LayoutCircleButton");
                openCollage(false, false, false);
            }
        });

        // Connects the ready callback before any picker or camera result can arrive.
        initPhotoSource();


        new GDPRChecker()
                .withContext(this)
                .withPrivacyUrl("https://privacy.example/")
                .withPublisherIds("pub-0000000000000000")
                .withTestMode()
                .check();

    }

    /**
     * Gallery and camera buttons first select in the selector, then start the picker with 102 or
     * the camera with 54. The container only updates the selection, and other view ids are
     * ignored.
     */
    public void myClickHandler(View v) {
        int sourceType = v.getId();
        if (sourceType == R.id.select_dialog_button_gallery) {
            handleSelection(imageContainer, v, sourceType, ImageSelectHelper.MODE_SELECT);
            pickFromGallery(102);
        } else if (sourceType == R.id.select_dialog_button_camera) {
            handleSelection(imageContainer, v, sourceType, ImageSelectHelper.MODE_SELECT);
            captureFromCamera(54);
        } else if (sourceType == R.id.select_image_container) {
            handleSelection(imageContainer, v, sourceType, ImageSelectHelper.MODE_SELECT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the banner's child views and its ad when the activity is destroyed.
        if (bannerAd != null) {
            bannerAd.removeAllViews();
            bannerAd.destroy();
        }
    }

    /**
     * Forwards PhotoSource's ready event to onImageReady on this activity.
     */
    class ImageReadyCallback implements PhotoSource.PhotoSourceListener {
        @Override
        public void onReady() {

            onImageReady();
        }
    }

    /**
     * Clears exitPending when the two-second exit window ends.
     */
    class ExitResetTask implements Runnable {

        @Override
        public void run() {
            exitPending = false;
        }
    }
}
