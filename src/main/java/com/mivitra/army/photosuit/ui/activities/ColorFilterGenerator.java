package com.mivitra.army.photosuit.ui.activities;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters for the adjustment sliders. Each value is a percentage, so a slider at 0 leaves the
 * picture unchanged and one at 100 gives the strongest change.
 */
public class ColorFilterGenerator {

    /**
     * Adds the value, as a percentage of full intensity, to the red, green and blue of every pixel.
     */
    public static ColorFilter adjustBrightness(int value) {
        float offset = value * 255f / 100;
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(colorMatrix);
    }

    /**
     * Spreads the colours away from mid grey: 100 doubles their distance from it.
     */
    public static ColorFilter adjustContrast(int value) {
        float scale = 1 + value / 100f;
        float offset = 128 * (1 - scale);
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0});
        return new ColorMatrixColorFilter(colorMatrix);
    }

    /**
     * Strengthens the colours: 100 doubles the saturation.
     */
    public static ColorFilter adjustSaturation(int value) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(1 + value / 100f);
        return new ColorMatrixColorFilter(colorMatrix);
    }
}
