package com.mivitra.army.photosuit.ui.newgallery;

/**
 * Names of the boolean extras GalleryNewActivity reads.
 */
public final class GalleryIntentKeys {
    private GalleryIntentKeys() {
    }

    /** True hides the Next button. */
    public static String hideNextKey() {
        return "key_hide_next";
    }

    /** True shows the Next button. */
    public static String showNextKey() {
        return "key_sum";
    }
}
