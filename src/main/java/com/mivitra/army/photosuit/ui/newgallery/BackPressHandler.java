package com.mivitra.army.photosuit.ui.newgallery;

/**
 * A gallery screen that handles the back key itself.
 */
public interface BackPressHandler {
    void onBackPressed();
}
