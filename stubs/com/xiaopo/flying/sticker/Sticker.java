/*
 * Stand-in for StickerView (com.xiaopo.flying.sticker): Sticker, the base of what a StickerView
 * draws. Its matrix places the sticker's own width x height box in the view.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {

    private final Matrix matrix = new Matrix();

    public Matrix getMatrix() {
        return matrix;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the sticker through its matrix.
     */
    public abstract void draw(Canvas canvas);

    /**
     * The corners in view coordinates: top-left, top-right, bottom-right, bottom-left as x, y pairs.
     */
    public float[] getMappedBoundPoints() {
        float[] points = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
