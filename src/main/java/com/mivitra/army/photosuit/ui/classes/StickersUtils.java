/*
 * Static helpers that save and read one boolean per sticker category, with each category stored in
 * its own SharedPreferences file. setContext must run first, because every method reads the static
 * context. Each save method writes under a fixed key constant. Each get method takes its key from
 * the caller and defaults to false, so it sees the saved value only when passed the matching
 * constant, for example getPrefForHairs(hair). None of these methods use the int constants.
 */
package com.mivitra.army.photosuit.ui.classes;

import android.content.Context;
import android.content.SharedPreferences;

public class StickersUtils {
    /**
     * Null until setContext runs; calling any save or get method before then throws
     * NullPointerException.
     */
    public static Context context=null;

    /**
     * Category ids: crowns and jewelleries use 13 and 14, and the rest fall between 1002 and 1009,
     * so a new id must not collide with any of them.
     */
    public static final int cap = 1006;
    public static final int emojis=1007;
    public static final int flag=1008;
    public static final int glasses=1005;
    public static final int hairs=1002;
    public static final int crowns=13;
    public static final int jewelleries=14;
    public static final int usa=1009;

    /**
     * These strings are the preference keys that the save methods write; a get method has to be
     * passed the same string to read the stored value.
     */
    public static final String emoji="emojies";
    public static final String glass="glasses";
    public static final String hair="hairs";
    public static final  String crown="crowns";
    public static final String flags="flags";
    public static final String caps="caps";
    public static final String usas="USA";
    public static final String jewellery="jewelleries";

    public static void setContext(Context context){
        StickersUtils.context=context;
    }
    /**
     * Each save method has a get method that must name the same file, here "emojiesPref". commit
     * writes to disk before it returns.
     */
    public static void savePrefForEmojis(boolean flag) {
        SharedPreferences shared = context.getSharedPreferences("emojiesPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(emoji, flag);
        editor.commit();
    }
    /**
     * Saved in "hairsPref" under the key "hairs".
     */
    public static  void savePrefForHairs(boolean flag) {
        SharedPreferences shared = context.getSharedPreferences("hairsPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(hair, flag);
        editor.commit();
    }
    /**
     * Saved in "crownPref" under the key "crowns".
     */
    public static  void savePrefForCrown(boolean flag) {
        SharedPreferences shared = context.getSharedPreferences("crownPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(crown, flag);
        editor.commit();
    }


    /**
     * Saved in "jewelleryPref" under the key "jewelleries".
     */
    public static  void savePrefForJewellery(boolean flag) {
        SharedPreferences shared = context.getSharedPreferences("jewelleryPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(jewellery, flag);
        editor.commit();
    }

    /**
     * Saved in "glassesPref" under the key "glasses".
     */
    public static  void savePrefForGlasses(boolean flag) {
        SharedPreferences shared = context.getSharedPreferences("glassesPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(glass, flag);
        editor.commit();
    }
    /**
     * Saved in "capsPref" under the key "caps".
     */
    public static  void savePrefForCaps(boolean flag) {
        SharedPreferences shared = context.getSharedPreferences("capsPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(caps, flag);
        editor.commit();
    }

    /**
     * Inside this method the boolean parameter hides the int constant flag, and the key written is
     * the string flags.
     */
    public static  void savePrefForFlags(boolean flag) {
        SharedPreferences shared = context.getSharedPreferences("flagsPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(flags, flag);
        editor.commit();
    }
    /**
     * Saved in "USAPref" under the key "USA".
     */
    public static  void savePrefForUSA(boolean flag) {
        SharedPreferences shared = context.getSharedPreferences("USAPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(usas, flag);
        editor.commit();
    }




    /**
     * Returns false unless name equals emoji, the only key savePrefForEmojis writes.
     */
    public static boolean getPrefForEmojis(String name) {
        SharedPreferences shared = context.getSharedPreferences("emojiesPref", Context.MODE_PRIVATE);
        return shared.getBoolean(name, false);
    }

    /**
     * Reads "hairsPref"; pass hair to get the saved value.
     */
    public static boolean getPrefForHairs(String name) {
        SharedPreferences shared = context.getSharedPreferences("hairsPref", Context.MODE_PRIVATE);
        return shared.getBoolean(name, false);
    }

    /**
     * Reads "crownPref"; pass crown.
     */
    public static boolean getPrefForCrown(String name) {
        SharedPreferences shared = context.getSharedPreferences("crownPref", Context.MODE_PRIVATE);
        return shared.getBoolean(name, false);
    }

    /**
     * Reads "jewelleryPref"; pass jewellery.
     */
    public static boolean getPrefForJewellery(String name) {
        SharedPreferences shared = context.getSharedPreferences("jewelleryPref", Context.MODE_PRIVATE);
        return shared.getBoolean(name, false);
    }

    /**
     * Reads "glassesPref"; pass glass.
     */
    public static boolean getPrefForGlasses(String name) {
        SharedPreferences shared = context.getSharedPreferences("glassesPref", Context.MODE_PRIVATE);
        return shared.getBoolean(name, false);
    }
    /**
     * Reads "capsPref"; pass caps.
     */
    public static boolean getPrefForCaps(String name) {
        SharedPreferences shared = context.getSharedPreferences("capsPref", Context.MODE_PRIVATE);
        return shared.getBoolean(name, false);
    }
    /**
     * Reads "flagsPref"; pass flags.
     */
    public static boolean getPrefForFlags(String name) {
        SharedPreferences shared = context.getSharedPreferences("flagsPref", Context.MODE_PRIVATE);
        return shared.getBoolean(name, false);
    }
    /**
     * Reads "USAPref"; pass usas.
     */
    public static boolean getPrefForUSA(String name) {
        SharedPreferences shared = context.getSharedPreferences("USAPref", Context.MODE_PRIVATE);
        return shared.getBoolean(name, false);
    }
}
