/*
 * Stand-in for AndroidPhotoFilters (com.zomato.photofilters): FilterPack, the list of ready filters.
 * The first one, "Normal", leaves the picture as it is, matching the callers, which treat the
 * thumbnail at position 0 as "no filter".
 */
package com.zomato.photofilters;

import android.content.Context;
import android.graphics.ColorMatrix;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds every filter from a ColorMatrix in plain Java and leaves the Context unused, unlike
 * AndroidPhotoFilters, whose filters process pixels through its native image processor library.
 */
public final class FilterPack {

    private FilterPack() {
    }

    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Normal", null));

        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        filters.add(new Filter("Grey", grey));

        ColorMatrix sepia = new ColorMatrix();
        sepia.setSaturation(0);
        ColorMatrix brown = new ColorMatrix();
        brown.setScale(1f, 0.9f, 0.7f, 1f);
        sepia.postConcat(brown);
        filters.add(new Filter("Sepia", sepia));

        ColorMatrix vivid = new ColorMatrix();
        vivid.setSaturation(1.7f);
        filters.add(new Filter("Vivid", vivid));

        ColorMatrix warm = new ColorMatrix();
        warm.setScale(1.15f, 1.05f, 0.8f, 1f);
        filters.add(new Filter("Warm", warm));

        ColorMatrix cool = new ColorMatrix();
        cool.setScale(0.8f, 0.95f, 1.2f, 1f);
        filters.add(new Filter("Cool", cool));

        filters.add(new Filter("Bright", new ColorMatrix(new float[]{
                1, 0, 0, 0, 40,
                0, 1, 0, 0, 40,
                0, 0, 1, 0, 40,
                0, 0, 0, 1, 0})));

        // Contrast 1.4 around the middle grey 128.
        float contrast = 1.4f;
        float shift = 128 * (1 - contrast);
        filters.add(new Filter("Contrast", new ColorMatrix(new float[]{
                contrast, 0, 0, 0, shift,
                0, contrast, 0, 0, shift,
                0, 0, contrast, 0, shift,
                0, 0, 0, 1, 0})));

        filters.add(new Filter("Invert", new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0})));
        return filters;
    }
}
