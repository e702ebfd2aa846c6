/*
 * Logs Firebase Analytics events by name with an empty parameter bundle; initializeFB must run
 * first, since firebase_events uses the static instance it sets.
 */
package com.mivitra.army.photosuit.ui.classes;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class fb_events {
    static FirebaseAnalytics FbAnalytics;
    public static void firebase_events(String Data){
        Bundle params = new Bundle();
        FbAnalytics.logEvent(Data, params);

    }
    public static void initializeFB(Context context){
        FbAnalytics=FirebaseAnalytics.getInstance(context);
    }

}
