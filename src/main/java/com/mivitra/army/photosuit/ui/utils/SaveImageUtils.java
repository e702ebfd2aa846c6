package com.mivitra.army.photosuit.ui.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the saved pictures go under external storage.
 */
public class SaveImageUtils {

    /**
     * Pictures/&lt;app_name&gt;, relative to external storage: the folder My Work lists. The name must
     * stay the same as R.string.app_name.
     */
    public static final File ImagesDirectory = new File(Environment.DIRECTORY_PICTURES, "Army Photo Suit");
}
