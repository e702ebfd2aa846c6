/*
 * Stores two "show this" flags in the "SareeSuit" preferences, both true until set, and keeps a
 * separate "first_time" file to detect the first launch. The setters use commit, so each write
 * finishes before the call returns.
 */
package com.mivitra.army.photosuit.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsSharedPref {


    public static final String SHOW_INFO_CROP_TOUCH = "show_info_crop_touch";
    public static final String MAIN_DIALOG = "alert_dialog";
    // Shared preferences file name
    private static final String PREF_NAME = "SareeSuit";
    private Context _context;
    // Shared Preferences
    private SharedPreferences pref;
    // Editor for Shared preferences
    private SharedPreferences.Editor editor;
    // Shared preference mode
    private int PRIVATE_MODE = Context.MODE_PRIVATE;


    /**
     * One editor is created here and reused by both setters.
     */
    public SettingsSharedPref(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();

    }


    public void setCropTouchCheck(boolean isShow)
    {
        editor.putBoolean(SHOW_INFO_CROP_TOUCH, isShow);
        editor.commit();
    }

    public boolean getCropTouchCheck() {

        // This stays true until setCropTouchCheck(false) is called.
        return pref.getBoolean(SHOW_INFO_CROP_TOUCH, true);
    }

    public void setMainDialogCheck(boolean isShow)
    {
        editor.putBoolean(MAIN_DIALOG, isShow);
        editor.commit();
    }

    public boolean getMainDialogCheck(){
        return pref.getBoolean(MAIN_DIALOG,true);
    }

    private Boolean firstTime = null;

    /**
     * The answer is cached per instance. On a fresh install, the first call reads true and stores
     * false, and later calls on this instance still return true. A new instance made after that
     * reads false.
     */
    public boolean isFirstTime()
    {
        if (firstTime == null) {
            SharedPreferences mPreferences = _context.getSharedPreferences("first_time", Context.MODE_PRIVATE);
            firstTime = mPreferences.getBoolean("firstTime", true);
            if (firstTime) {
                SharedPreferences.Editor editor = mPreferences.edit();
                editor.putBoolean("firstTime", false);
                editor.commit();
            }
        }
        return firstTime;
    }



}
