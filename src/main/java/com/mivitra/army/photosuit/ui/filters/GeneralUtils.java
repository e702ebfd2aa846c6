package com.mivitra.army.photosuit.ui.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

public final class GeneralUtils {

    private GeneralUtils(){}

    /**
     * Returns a new ARGB_8888 bitmap of the same size, with pixels outside the circle left
     * transparent.
     */
    public static Bitmap generateCircularBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Create a bitmap to hold the contents of the new bitmap
        Bitmap circularBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Create an object used to draw on the circularBitmap
        Canvas canvas = new Canvas(circularBitmap);

        Path circle = new Path();

        // Create a circle path centred in the bitmap with radius = half the smaller of width and height
        circle.addCircle(width / 2, height / 2, Math.min(width, height) / 2, Path.Direction.CCW);

        // Restrict further canvas actions to within the circle
        canvas.clipPath(circle);

        // Draw the bitmap on the canvas
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);

        return circularBitmap;
    }
}
