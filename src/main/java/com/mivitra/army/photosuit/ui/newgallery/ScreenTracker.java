package com.mivitra.army.photosuit.ui.newgallery;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reports the screens the user opens to analytics.
 */
public final class ScreenTracker {
    private ScreenTracker() {
    }

    public static void track(Context context, String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        FirebaseAnalytics.getInstance(context).logEvent("screen_view", params);
    }
}
