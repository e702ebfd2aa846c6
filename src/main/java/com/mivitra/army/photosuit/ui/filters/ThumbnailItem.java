/*
 * Pairs a preview bitmap with the filter it shows; it starts with no image and an empty Filter.
 */
package com.mivitra.army.photosuit.ui.filters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {

    public Bitmap image;
    public Filter filter;

    public ThumbnailItem() {
        image = null;
        filter = new Filter();
    }
}
