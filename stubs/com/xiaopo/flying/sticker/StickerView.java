/*
 * Stand-in for StickerView (com.xiaopo.flying.sticker): StickerView, a FrameLayout over the picture
 * that draws its stickers above its children. A touch selects the topmost sticker under it; one
 * finger moves it, two fingers zoom it. The selected sticker has a border (showBorder) and a delete
 * icon on its top-left corner (showIcons) that removes it. A locked view ignores touches and shows
 * no selection. Touches that hit no sticker pass on to the views below.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    public boolean showBorder = true;
    public boolean showIcons = true;

    private final List<Sticker> stickers = new ArrayList<>();
    // Stickers added before the view had a size; they are centred at the next layout.
    private final List<Sticker> unplacedStickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconCrossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final Matrix downMatrix = new Matrix();
    private Sticker handlingSticker;
    private boolean locked;
    private int mode = MODE_NONE;
    private float downX;
    private float downY;
    private float downDistance;
    private float midX;
    private float midY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        iconPaint.setColor(0xFFE53935);
        iconCrossPaint.setColor(Color.WHITE);
        iconCrossPaint.setStrokeWidth(2 * density);
    }

    /**
     * No listener hears of added, removed or moved stickers in this stub; the real StickerView
     * reports them through its OnStickerOperationListener.
     */
    public void addSticker(Sticker sticker) {
        if (getWidth() > 0 && getHeight() > 0) {
            placeSticker(sticker);
        } else {
            unplacedStickers.add(sticker);
        }
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    public boolean remove(Sticker sticker) {
        if (!stickers.remove(sticker)) {
            return false;
        }
        unplacedStickers.remove(sticker);
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        invalidate();
        return true;
    }

    public boolean removeCurrentSticker() {
        return remove(handlingSticker);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /**
     * Centres the sticker, scaled down to fit within 80% of the view if it is larger.
     */
    private void placeSticker(Sticker sticker) {
        float scale = Math.min(1f, Math.min(getWidth() * 0.8f / sticker.getWidth(), getHeight() * 0.8f / sticker.getHeight()));
        Matrix matrix = sticker.getMatrix();
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getWidth() > 0 && getHeight() > 0 && !unplacedStickers.isEmpty()) {
            for (Sticker sticker : unplacedStickers) {
                placeSticker(sticker);
            }
            unplacedStickers.clear();
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker == null || locked) {
            return;
        }
        float[] p = handlingSticker.getMappedBoundPoints();
        if (showBorder) {
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
            }
        }
        // This stub draws only the delete icon. The real StickerView's default icons also include
        // zoom and flip handles on other corners.
        if (showIcons) {
            float cross = iconRadius / 2;
            canvas.drawCircle(p[0], p[1], iconRadius, iconPaint);
            canvas.drawLine(p[0] - cross, p[1] - cross, p[0] + cross, p[1] + cross, iconCrossPaint);
            canvas.drawLine(p[0] - cross, p[1] + cross, p[0] + cross, p[1] - cross, iconCrossPaint);
        }
    }

    /**
     * A touch on a sticker or on the delete icon is taken from the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!locked && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return (handlingSticker != null && showIcons && onDeleteIcon(event.getX(), event.getY()))
                    || findStickerAt(event.getX(), event.getY()) != null;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (handlingSticker != null && showIcons && onDeleteIcon(event.getX(), event.getY())) {
                    removeCurrentSticker();
                    return true;
                }
                handlingSticker = findStickerAt(event.getX(), event.getY());
                invalidate();
                if (handlingSticker == null) {
                    return false;
                }
                mode = MODE_DRAG;
                downX = event.getX();
                downY = event.getY();
                downMatrix.set(handlingSticker.getMatrix());
                return true;
            }
            // In this stub two fingers only scale the sticker about their starting midpoint. The
            // real StickerView also rotates it by the turn of the line between the fingers.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (handlingSticker != null && event.getPointerCount() >= 2) {
                    mode = MODE_ZOOM;
                    downDistance = distance(event);
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    downMatrix.set(handlingSticker.getMatrix());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker != null && mode == MODE_DRAG) {
                    handlingSticker.getMatrix().set(downMatrix);
                    handlingSticker.getMatrix().postTranslate(event.getX() - downX, event.getY() - downY);
                    invalidate();
                } else if (handlingSticker != null && mode == MODE_ZOOM && event.getPointerCount() >= 2 && downDistance > 0) {
                    float scale = distance(event) / downDistance;
                    handlingSticker.getMatrix().set(downMatrix);
                    handlingSticker.getMatrix().postScale(scale, scale, midX, midY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    private boolean onDeleteIcon(float x, float y) {
        float[] p = handlingSticker.getMappedBoundPoints();
        float dx = x - p[0];
        float dy = y - p[1];
        return dx * dx + dy * dy <= iconRadius * iconRadius;
    }

    private Sticker findStickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
