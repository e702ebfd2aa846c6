// Stand-in for the StartApp SDK (com.startapp.android.publish.StartAppSDK): initialisation only logs; no network is contacted.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

    private StartAppSDK() {
    }

    public static void init(Context context, String applicationId, boolean returnAds) {
        Log.i("StartAppSDK", "init " + applicationId);
    }
}
