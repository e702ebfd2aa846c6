package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mivitra.army.photosuit.R;

/**
 * The gallery's interstitial ad, shown at its hooks; nothing is shown once the user has paid.
 */
public final class AdsUtil {
    private static InterstitialAd interstitialAd;

    private AdsUtil() {
    }

    public static void showBackAd(Activity activity) {
        showInterstitialAd(activity);
    }

    public static void showFolderAd(Activity activity) {
        showInterstitialAd(activity);
    }

    public static void showAd(Activity activity) {
        showInterstitialAd(activity);
    }

    public static void onFolderOpened(Activity activity) {
        showInterstitialAd(activity);
    }

    public static void onGalleryExit(Activity activity) {
        showInterstitialAd(activity);
    }

    /**
     * Requests the ad when none is loaded or loading, and shows it once it is loaded; an ad that
     * is still loading is shown at a later hook.
     */
    private static void showInterstitialAd(Activity activity) {
        if (activity == null || isPurchased(activity)) {
            return;
        }
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(activity.getApplicationContext());
            interstitialAd.setAdUnitId(activity.getString(R.string.adinterstitial));
        }
        if (!interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /** The "inApp" flag in the "inAppPurchase" preferences file marks a purchase. */
    private static boolean isPurchased(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return preferences.getBoolean("inApp", false);
    }
}
