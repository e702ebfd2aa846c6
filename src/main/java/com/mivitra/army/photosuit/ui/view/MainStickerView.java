package com.mivitra.army.photosuit.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Image sticker that fills its parent and draws one bitmap through a matrix. One finger drags the
 * image, two fingers zoom and rotate it. While in edit it shows a border and a delete circle on
 * its top-left corner. A touch that starts outside the image (and outside the delete circle) is
 * not taken, so it reaches the views below.
 */
public class MainStickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(MainStickerView stickerView);

        void onTop(MainStickerView stickerView);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private static final int MODE_DELETE = 3;

    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    /**
     * False until the bitmap has been sized and centred in the view; that needs the view's size.
     */
    private boolean isPlaced = false;
    private boolean isInEdit = false;
    private OperationListener operationListener;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float deleteRadius;

    private int mode = MODE_NONE;
    private float lastX, lastY;
    private float lastDistance, lastAngle;

    public MainStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        deleteRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setStyle(Paint.Style.FILL);
        deletePaint.setColor(Color.RED);
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeWidth(2 * density);
        crossPaint.setColor(Color.WHITE);
    }

    public void setImageResource(int resId) {
        mBitmap = BitmapFactory.decodeResource(getResources(), resId);
        isPlaced = false;
        placeImage();
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Scales the image so its longer side is half the view's shorter side, and centres it.
     */
    private void placeImage() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(mBitmap.getWidth(), mBitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f, (getHeight() - mBitmap.getHeight() * scale) / 2f);
        isPlaced = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!isPlaced) {
            placeImage();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, bitmapPaint);
        if (isInEdit) {
            float[] corners = getCorners();
            for (int i = 0; i < 4; i++) {
                int next = (i + 1) % 4;
                canvas.drawLine(corners[i * 2], corners[i * 2 + 1], corners[next * 2], corners[next * 2 + 1], borderPaint);
            }
            // The delete button: a plain circle with an X on the image's top-left corner.
            float cx = corners[0];
            float cy = corners[1];
            float arm = deleteRadius / 2f;
            canvas.drawCircle(cx, cy, deleteRadius, deletePaint);
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, crossPaint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, crossPaint);
        }
    }

    /**
     * The image's four corners in view coordinates, clockwise from top-left: x0, y0, ..., x3, y3.
     */
    private float[] getCorners() {
        float[] corners = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    private boolean isInBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        if (mBitmap == null || !matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= mBitmap.getWidth() && point[1] >= 0 && point[1] <= mBitmap.getHeight();
    }

    private boolean isInDelete(float x, float y) {
        if (mBitmap == null || !isInEdit) {
            return false;
        }
        float[] corners = getCorners();
        float dx = x - corners[0];
        float dy = y - corners[1];
        return dx * dx + dy * dy <= deleteRadius * deleteRadius;
    }

    private float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isInDelete(x, y)) {
                    mode = MODE_DELETE;
                    return true;
                }
                if (!isInBitmap(x, y)) {
                    // Not ours: the touch goes on to the views below.
                    mode = MODE_NONE;
                    return false;
                }
                mode = MODE_DRAG;
                lastX = x;
                lastY = y;
                if (operationListener != null) {
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode == MODE_DRAG && event.getPointerCount() >= 2) {
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                    mode = MODE_ZOOM;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_ZOOM && event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    float angle = angle(event);
                    float midX = (event.getX(0) + event.getX(1)) / 2f;
                    float midY = (event.getY(0) + event.getY(1)) / 2f;
                    if (lastDistance > 0) {
                        float scale = distance / lastDistance;
                        matrix.postScale(scale, scale, midX, midY);
                    }
                    matrix.postRotate(angle - lastAngle, midX, midY);
                    lastDistance = distance;
                    lastAngle = angle;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == MODE_ZOOM) {
                    // The finger left on the screen goes on dragging.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                    mode = MODE_DRAG;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_DELETE && isInDelete(x, y) && operationListener != null) {
                    operationListener.onDeleteClick();
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        return true;
    }
}
