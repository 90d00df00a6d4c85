/*
 * Robolectric tests of MainCollageActivity's start screen, each on an activity that start() builds
 * fresh with the media provider registered and storage writing granted. The tests click the card
 * views whose ids are in CARDS to drive the screen. The rate card is checked against what the
 * package manager can resolve. The back button is pressed down through the layers the cards open
 * until the two-press exit finishes the activity.
 */
package com.bramerel.collage.musically.flower.picartcollage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.View;

import com.bramerel.collage.musically.flower.collage.CollageLauncher;
import com.bramerel.collage.musically.flower.stubs.MediaStoreProvider;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import kawai.heart.crown.filter.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainCollageActivityTest {
    /**
     * View ids of the six cards; as the tests use them, the ListMenuView one opens the source
     * selector and the PopupWindow one is the rate card.
     */
    private static final int[] CARDS = {
            com.ixidev.gdpr.R.style.Widget_AppCompat_Light_SearchView,
            com.ixidev.gdpr.R.style.Widget_AppCompat_ListMenuView,
            com.ixidev.gdpr.R.style.Widget_AppCompat_ListView,
            com.ixidev.gdpr.R.style.Widget_AppCompat_PopupWindow,
            com.ixidev.gdpr.R.style.Widget_AppCompat_PopupMenu,
            com.ixidev.gdpr.R.style.Widget_AppCompat_RatingBar};

    MainCollageActivity activity;

    @Before
    public void start() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes the activity through create, start, resume and making it visible, which
        // isShown() needs before it can be true.
        activity = Robolectric.buildActivity(MainCollageActivity.class).setup().get();
    }

    @Test
    public void startShowsCardsBannerAndSourceSelector() {
        for (int id : CARDS) {
            View card = activity.findViewById(id);
            // isShown is true only when the view and all its ancestors are visible and attached to
            // a window.
            assertTrue(card instanceof CardView && card.isShown());
        }
        assertTrue(activity.findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_ListView_DropDown) instanceof AdView);
        View selector = activity.findViewById(R.id.select_image_container);
        // The selector starts hidden; only the card click below shows it.
        assertFalse(selector.isShown());

        activity.findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_ListMenuView).performClick();
        assertTrue(selector.isShown());
        assertTrue(activity.findViewById(R.id.select_dialog_button_gallery).isShown());
        assertTrue(activity.findViewById(R.id.select_dialog_button_camera).isShown());
    }

    @Test
    public void rateOpensStoreElseWebElseToast() {
        View rate = activity.findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_PopupWindow);
        // With checkActivities on, starting an intent that no activity resolves throws instead of
        // being recorded, so the rate click meets the failure a device with neither store nor
        // browser gives.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri market = Uri.parse("market://details?id=kawai.heart.crown.filter");
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=kawai.heart.crown.filter");

        rate.performClick();
        // Nothing resolves yet, so the click ends in the toast and records no started activity.
        assertEquals("Can't open browser to go to store", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        handle(web);
        rate.performClick();
        // Only the web Uri resolves, so the click falls back to it.
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());

        handle(market);
        rate.performClick();
        // Once both resolve, the market Uri is the one started, so it is tried before the web one.
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());
    }

    /**
     * Makes the package manager resolve a VIEW intent for uri to a made-up activity; action and
     * data must match the intent the rate click builds for the lookup to hit.
     */
    private void handle(Uri uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.View";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), info);
    }

    @Test
    public void backClosesSelectorThenGalleryThenGridThenExitsOnSecondPress() {
        // These three clicks, then idling the main looper to run posted work, leave both the
        // gallery and the image grid showing.
        activity.findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_ListMenuView).performClick();
        activity.findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_Light_SearchView).performClick();
        activity.findViewById(com.ixidev.gdpr.R.style.Widget_AppCompat_PopupMenu).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(CollageLauncher.findGallery(activity).isShowing());
        assertTrue(CollageLauncher.findImageGrid(activity).isShowing());

        // Back takes off one layer per press: the selector first, while the gallery stays.
        activity.onBackPressed();
        assertFalse(activity.findViewById(R.id.select_image_container).isShown());
        assertTrue(CollageLauncher.findGallery(activity).isShowing());

        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertFalse(CollageLauncher.findGallery(activity).isShowing());
        assertTrue(CollageLauncher.findImageGrid(activity).isShowing());

        // The third press removes the grid rather than hiding it, so findImageGrid then finds
        // none.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertNull(CollageLauncher.findImageGrid(activity));

        // With nothing left open, the first press only warns by toast.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.save_image_lib_press_back), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A press 2000 ms after the warning no longer counts as the second one and does not
        // finish; the press right after it does.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
