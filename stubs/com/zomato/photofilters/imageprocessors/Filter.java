/*
 * Stand-in for AndroidPhotoFilters (com.zomato.photofilters): Filter, a named colour filter in pure
 * Java. processFilter draws the picture through its ColorMatrix; a Filter made with no matrix
 * leaves the pixels as they are.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class Filter {

    private String name;
    private ColorMatrix colorMatrix;

    public Filter() {
    }

    public Filter(String name, ColorMatrix colorMatrix) {
        this.name = name;
        this.colorMatrix = colorMatrix;
    }

    public String getName() {
        return name;
    }

    /**
     * Filters the pixels of the bitmap in place and returns it; an immutable bitmap is filtered into
     * a mutable copy, which is returned.
     */
    public Bitmap processFilter(Bitmap inputImage) {
        if (colorMatrix == null) {
            return inputImage;
        }
        Bitmap source = inputImage.copy(inputImage.getConfig(), false);
        Bitmap outputImage = inputImage.isMutable() ? inputImage : inputImage.copy(inputImage.getConfig(), true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(outputImage).drawBitmap(source, 0, 0, paint);
        source.recycle();
        return outputImage;
    }
}
