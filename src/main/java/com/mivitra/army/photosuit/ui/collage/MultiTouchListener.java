package com.mivitra.army.photosuit.ui.collage;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger, and zooms and rotates it with two. The view keeps its
 * layout position: the gesture changes its translation, scale and rotation.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private static final float MINIMUM_SCALE = 0.5f;
    private static final float MAXIMUM_SCALE = 10.0f;

    /**
     * Finger positions of the previous down or move in the parent's coordinates, which the view's own
     * changes leave as they are: x and y of the first finger, then of the second.
     */
    private float[] previousPoints = new float[4];
    /**
     * Number of fingers in previousPoints; 0 after a finger went up, so the next move only records
     * the new positions.
     */
    private int previousCount = 0;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // A finger going down records the positions, so the first move already counts.
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            int count = Math.min(event.getPointerCount(), 2);
            float[] points = toParentPoints(view, event, count);
            if (action == MotionEvent.ACTION_MOVE && count == previousCount) {
                if (count == 1) {
                    translate(view, points[0] - previousPoints[0], points[1] - previousPoints[1]);
                } else {
                    transform(view, points);
                }
            }
            System.arraycopy(points, 0, previousPoints, 0, points.length);
            previousCount = count;
        } else {
            previousCount = 0;
        }
        return true;
    }

    /**
     * The event's positions are in the view's own coordinates, which turn with its current
     * translation, scale and rotation; the view's matrix and its place in the parent map them back.
     */
    private static float[] toParentPoints(View view, MotionEvent event, int count) {
        float[] points = new float[count * 2];
        for (int i = 0; i < count; i++) {
            points[i * 2] = event.getX(i);
            points[i * 2 + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(points);
        for (int i = 0; i < count; i++) {
            points[i * 2] += view.getLeft();
            points[i * 2 + 1] += view.getTop();
        }
        return points;
    }

    private static void translate(View view, float deltaX, float deltaY) {
        view.setTranslationX(view.getTranslationX() + deltaX);
        view.setTranslationY(view.getTranslationY() + deltaY);
    }

    /**
     * The middle between the two fingers moves the view, the change of their distance zooms it and
     * the turn of the line between them rotates it.
     */
    private void transform(View view, float[] points) {
        translate(view, (points[0] + points[2] - previousPoints[0] - previousPoints[2]) / 2,
                (points[1] + points[3] - previousPoints[1] - previousPoints[3]) / 2);

        Vector2D previousSpan = new Vector2D();
        previousSpan.set(previousPoints[2] - previousPoints[0], previousPoints[3] - previousPoints[1]);
        Vector2D currentSpan = new Vector2D();
        currentSpan.set(points[2] - points[0], points[3] - points[1]);
        float previousLength = previousSpan.length();
        float currentLength = currentSpan.length();
        // Fingers on the same spot give no direction and no distance to compare.
        if (previousLength == 0 || currentLength == 0) {
            return;
        }

        float scale = view.getScaleX() * currentLength / previousLength;
        scale = Math.max(MINIMUM_SCALE, Math.min(MAXIMUM_SCALE, scale));
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setRotation(view.getRotation() + Vector2D.angleBetween(previousSpan, currentSpan));
    }
}
