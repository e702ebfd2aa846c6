package com.mivitra.army.photosuit.ui.filters;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the filter thumbnails of a screen and draws each one through its own filter. The list is
 * static, so a screen clears it before adding its thumbnails.
 */
public class ThumbnailsManager {

    private static List<ThumbnailItem> filterThumbs = new ArrayList<>();

    public static void clearThumbs() {
        filterThumbs = new ArrayList<>();
    }

    public static void addThumb(ThumbnailItem thumbnailItem) {
        filterThumbs.add(thumbnailItem);
    }

    /**
     * Callers give every thumbnail the same image, and a filter may draw into the bitmap it gets,
     * so each filter works on its own copy.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> processedThumbs = new ArrayList<>();
        for (ThumbnailItem thumb : filterThumbs) {
            thumb.image = thumb.filter.processFilter(thumb.image.copy(thumb.image.getConfig(), true));
            processedThumbs.add(thumb);
        }
        return processedThumbs;
    }
}
