/*
 * Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper): CropImageView, the view of
 * the crop screen. It shows the picture fitted into the view with a crop window over it. Dragging
 * near an edge or a corner of the window moves that edge or corner, dragging inside it moves the
 * whole window. At first the window is the whole picture.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    /**
     * ON draws the lines that split the crop window into thirds.
     */
    public enum Guidelines {
        /**
         * Only ON exists in this stub, and a null setting draws no lines; the real
         * CropImageView.Guidelines also has OFF and ON_TOUCH.
         */
        ON
    }

    // The smallest crop window side, in picture pixels.
    private static final int MIN_CROP_SIZE = 32;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;

    private Bitmap bitmap;
    private Guidelines guidelines;
    // The crop window in picture pixels.
    private final RectF cropRect = new RectF();
    // Picture pixels to view pixels: view = picture * scale + offset.
    private float scale = 1f;
    private float offsetX;
    private float offsetY;

    private boolean moveLeft;
    private boolean moveTop;
    private boolean moveRight;
    private boolean moveBottom;
    private boolean moveWindow;
    private float lastX;
    private float lastY;

    /**
     * This stub has only a Context constructor, so it cannot be inflated from layout XML. The real
     * CropImageView also has a Context and AttributeSet constructor, which inflation needs.
     */
    public CropImageView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        guidelinePaint.setColor(0xAAFFFFFF);
        guidelinePaint.setStrokeWidth(density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        updateScale();
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * The part of the picture inside the crop window.
     */
    public Bitmap getCroppedImage() {
        Rect rect = new Rect();
        cropRect.round(rect);
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateScale();
    }

    private void updateScale() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.restore();

        RectF image = new RectF(offsetX, offsetY, offsetX + bitmap.getWidth() * scale, offsetY + bitmap.getHeight() * scale);
        RectF window = toView(cropRect);
        canvas.drawRect(image.left, image.top, image.right, window.top, shadePaint);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, shadePaint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, guidelinePaint);
                canvas.drawLine(window.left, y, window.right, y, guidelinePaint);
            }
        }
        canvas.drawRect(window, borderPaint);
    }

    private RectF toView(RectF rect) {
        return new RectF(rect.left * scale + offsetX, rect.top * scale + offsetY,
                rect.right * scale + offsetX, rect.bottom * scale + offsetY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF window = toView(cropRect);
                boolean besideVertical = y > window.top - touchRadius && y < window.bottom + touchRadius;
                boolean besideHorizontal = x > window.left - touchRadius && x < window.right + touchRadius;
                moveLeft = besideVertical && Math.abs(x - window.left) < touchRadius;
                moveRight = besideVertical && !moveLeft && Math.abs(x - window.right) < touchRadius;
                moveTop = besideHorizontal && Math.abs(y - window.top) < touchRadius;
                moveBottom = besideHorizontal && !moveTop && Math.abs(y - window.bottom) < touchRadius;
                moveWindow = !moveLeft && !moveRight && !moveTop && !moveBottom && window.contains(x, y);
                if (!moveLeft && !moveRight && !moveTop && !moveBottom && !moveWindow) {
                    return false;
                }
                lastX = x;
                lastY = y;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = (x - lastX) / scale;
                float dy = (y - lastY) / scale;
                lastX = x;
                lastY = y;
                float minWidth = Math.min(MIN_CROP_SIZE, bitmap.getWidth());
                float minHeight = Math.min(MIN_CROP_SIZE, bitmap.getHeight());
                if (moveWindow) {
                    dx = clamp(dx, -cropRect.left, bitmap.getWidth() - cropRect.right);
                    dy = clamp(dy, -cropRect.top, bitmap.getHeight() - cropRect.bottom);
                    cropRect.offset(dx, dy);
                }
                if (moveLeft) {
                    cropRect.left = clamp(cropRect.left + dx, 0, cropRect.right - minWidth);
                }
                if (moveRight) {
                    cropRect.right = clamp(cropRect.right + dx, cropRect.left + minWidth, bitmap.getWidth());
                }
                if (moveTop) {
                    cropRect.top = clamp(cropRect.top + dy, 0, cropRect.bottom - minHeight);
                }
                if (moveBottom) {
                    cropRect.bottom = clamp(cropRect.bottom + dy, cropRect.top + minHeight, bitmap.getHeight());
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveLeft = moveTop = moveRight = moveBottom = moveWindow = false;
                return true;
            default:
                return true;
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
