/*
 * Checks the in-app purchase paths: the remove-ads icon, the network and billing checks in front
 * of it, the upsell dialog driven by the interstitial counter, and how screens look once the paid
 * flag is set. Store requests are counted from log lines under the BillingProcessor tag. The paid
 * state is read from the inApp key of the inAppPurchase preferences. Every screen is started
 * through start, which idles two seconds of looper time so banners have loaded before anything is
 * checked. setUp resets the static billing and counter fields, which would otherwise carry over
 * between tests.
 */
package com.mivitra.army.photosuit.ui.classes;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.TestHosts;
import com.mivitra.army.photosuit.ui.activities.BgSelectionActivity;
import com.mivitra.army.photosuit.ui.activities.DressSuitSelectionActivity;
import com.mivitra.army.photosuit.ui.activities.FrameSelectionActivity;
import com.mivitra.army.photosuit.ui.activities.FramesActivity;
import com.mivitra.army.photosuit.ui.activities.MyworkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestHosts.start();
        app = RuntimeEnvironment.getApplication();
        // No billing processor and not ready to purchase. The minimum of 5 is the counter value at
        // which the upsell test expects the dialog.
        DialogForInApp.bp = null;
        DialogForInApp.readyToPurchase = false;
        DialogForInApp.counterForinApp = 0;
        DialogForInApp.minAdForinApp = 5;
        BgSelectionActivity.startActivityForResult1 = false;
        FrameSelectionActivity.startActivityForResult = false;
        FrameSelectionActivity.startActivityForResult1 = false;
        FramesActivity.back = false;
    }

    @Test
    public void removeAdsAsksTheStoreWhichRefuses() {
        // This screen reaches the store on a tap, as the single refused remove_ads request below
        // shows.
        DressSuitSelectionActivity activity = start(DressSuitSelectionActivity.class);
        View removeAd = activity.getSupportActionBar().getCustomView().findViewById(R.id.removeAD);
        assertTrue("unpaid: the remove-ads icon shows", removeAd.isShown());

        removeAd.performClick();

        assertEquals(1, storeRequests("remove_ads"));
        assertFalse(paid());
        // A refused purchase must leave the app unpaid and show no toast.
        assertNull("no purchase toast", ShadowToast.getLatestToast());
    }

    @Test
    public void removeAdsChecksTheNetworkThenThatBillingIsReady() {
        // The text screen does not set billing up itself, and the splash has not run here.
        textActivity activity = start(textActivity.class);
        View removeAd = activity.getSupportActionBar().getCustomView().findViewById(R.id.removeAD);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        // With no active network, the first tap stops at the network check. Restoring the saved
        // network info lets the second tap reach the billing check instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        removeAd.performClick();
        assertEquals(app.getString(R.string.toast_noNetwort), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        removeAd.performClick();
        assertEquals(app.getString(R.string.toast_billingNot_initialized), ShadowToast.getTextOfLatestToast());

        // Neither tap reaches the store.
        assertEquals(0, storeRequests("remove_ads"));
        assertFalse(paid());
    }

    @Test
    public void upsellShowsWhenTheInterstitialCounterReachesItsMinimum() {
        // One short of the minimum, which is 4 with the value from setUp, so the first screen
        // shows no upsell.
        DialogForInApp.counterForinApp = DialogForInApp.minAdForinApp - 1;
        start(DressSuitSelectionActivity.class);
        assertNull("below the minimum: no upsell", ShadowDialog.getLatestDialog());

        // One more interstitial, shown on picking a background.
        BgSelectionActivity backgrounds = start(BgSelectionActivity.class);
        RecyclerView grid = backgrounds.findViewById(R.id.recycler_vertical);
        // Picking the first background shows an interstitial, which brings the counter up to the
        // minimum.
        grid.getChildAt(0).findViewById(R.id.imageview_2).performClick();
        assertEquals(DialogForInApp.minAdForinApp, DialogForInApp.counterForinApp);

        start(DressSuitSelectionActivity.class);
        Dialog upsell = ShadowDialog.getLatestDialog();
        assertTrue(upsell.isShowing());
        upsell.findViewById(R.id.btnlater).performClick();
        assertFalse(upsell.isShowing());
        // Later closes the dialog without asking the store for pro_version.
        assertEquals(0, storeRequests("pro_version"));

        // Set to the minimum again, so the next screen shows the upsell whatever the first showing
        // left the counter at.
        DialogForInApp.counterForinApp = DialogForInApp.minAdForinApp;
        start(MyworkActivity.class);
        upsell = ShadowDialog.getLatestDialog();
        assertTrue(upsell.isShowing());
        // Sure sends one pro_version request. The store refuses it, so the app stays unpaid.
        upsell.findViewById(R.id.btnsure).performClick();
        assertFalse(upsell.isShowing());
        assertEquals(1, storeRequests("pro_version"));
        assertFalse(paid());
    }

    @Test
    public void paidHidesAdsAndRemoveAdsAndUnlocksTheFrames() {
        // commit writes synchronously, so every screen started afterwards reads the app as paid.
        app.getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE).edit().putBoolean("inApp", true).commit();

        assertNothingShown(start(DressSuitSelectionActivity.class));
        assertNothingShown(start(BgSelectionActivity.class));
        assertNothingShown(start(textActivity.class));
        assertNothingShown(start(MyworkActivity.class));
        FrameSelectionActivity frames = start(FrameSelectionActivity.class);
        assertNothingShown(frames);

        RecyclerView grid = frames.findViewById(R.id.recycler_vertical);
        List<View> locks = new ArrayList<>();
        // Only children with an addfree view count as locks. Each must be hidden, and more than
        // two must exist, so the check cannot pass on an empty grid.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View lock = grid.getChildAt(i).findViewById(R.id.addfree);
            if (lock != null) {
                locks.add(lock);
                assertFalse("frame " + i + " is unlocked", lock.isShown());
            }
        }
        assertTrue(locks.size() > 2);
        // With frames unlocked, the fourth child opens FramesActivity straight away with position
        // 2 in its extras, instead of a rewarded-video dialog.
        grid.getChildAt(3).findViewById(R.id.imageview_2).performClick();
        assertNull("no rewarded-video dialog", ShadowDialog.getLatestDialog());
        Intent next = shadowOf(frames).getNextStartedActivity();
        assertEquals(FramesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("position", -1));
        assertNothingShown(start(FramesActivity.class, next));
    }

    private <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Banners load after a second.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return activity;
    }

    private boolean paid() {
        // Defaults to false, so a missing key reads as unpaid.
        return app.getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE).getBoolean("inApp", false);
    }

    private static int storeRequests(String product) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingProcessor")) {
            // Counts exact matches only, so each refused request for that product adds one.
            if (item.msg.equals("purchase refused: " + product)) {
                count++;
            }
        }
        return count;
    }

    private static void assertNothingShown(Activity activity) {
        List<View> shown = new ArrayList<>();
        // Walks the whole window from the decor view, action bar included.
        collectShown(activity.getWindow().getDecorView(), shown);
        assertTrue(activity.getClass().getSimpleName() + " shows " + shown, shown.isEmpty());
    }

    private static void collectShown(View view, List<View> shown) {
        // isShown is true only when the view and all its ancestors are visible and attached, so a
        // banner inside a hidden parent does not count.
        if (view.isShown() && (view instanceof AdView || view.getId() == R.id.removeAD)) {
            shown.add(view);
        }
        // Depth-first over every child of each group.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectShown(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
