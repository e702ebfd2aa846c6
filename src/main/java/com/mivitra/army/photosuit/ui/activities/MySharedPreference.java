package com.mivitra.army.photosuit.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last cross-promotion feed, as the JSON of its app list, in shared preferences.
 */
public class MySharedPreference {
    private static final String PREFS_NAME = "moreapps";
    private static final String KEY_APPS = "apps";
    private SharedPreferences sharedPreferences;

    public MySharedPreference(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveHighScoreList(String jsonString) {
        sharedPreferences.edit().putString(KEY_APPS, jsonString).apply();
    }

    /**
     * The stored JSON, or an empty string when nothing is stored.
     */
    public String getHighScoreList() {
        return sharedPreferences.getString(KEY_APPS, "");
    }

    public void clearshared() {
        sharedPreferences.edit().remove(KEY_APPS).apply();
    }
}
