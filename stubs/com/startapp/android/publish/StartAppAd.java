// Stand-in for the StartApp SDK (com.startapp.android.publish.StartAppAd): showing an ad only logs; nothing is shown.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    private StartAppAd() {
    }

    public static void showAd(Context context) {
        Log.i("StartAppAd", "showAd");
    }
}
