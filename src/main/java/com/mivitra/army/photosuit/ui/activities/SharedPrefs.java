package com.mivitra.army.photosuit.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags shared between the screens, kept in one preferences file; a missing key reads as
 * false.
 */
public class SharedPrefs {

    public static final String frameselect = "frameselect";
    public static final String adfree_rew_adapter = "adfree_rew_adapter";
    public static final String suits_direct = "suits_direct";
    public static final String suits_backpress = "suits_backpress";
    // Shared preferences file name
    private static final String PREF_NAME = "SharedPrefs";

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void savePref(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
