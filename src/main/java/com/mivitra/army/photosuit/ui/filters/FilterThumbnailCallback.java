/*
 * Receives the filter and list position when a filter thumbnail is tapped.
 */
package com.mivitra.army.photosuit.ui.filters;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FilterThumbnailCallback {

    void onFilterThumbnailClick(Filter filter, int position);
}
