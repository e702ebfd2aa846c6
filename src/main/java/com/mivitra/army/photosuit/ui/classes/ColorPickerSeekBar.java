/*
 * Extends SeekBar so that its track is a multicolour gradient and each progress value becomes an
 * opaque RGB colour for a registered listener. Each constructor registers the bar as its own
 * change listener, so the three SeekBar callbacks arrive here. They are passed on to the
 * OnColorSeekBarChangeListener only when one is set. The gradient and the maximum are rebuilt by
 * init on each size change, because the gradient's end point depends on the measured width.
 */
package com.mivitra.army.photosuit.ui.classes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    /**
     * Null until setOnColorSeekbarChangeListener is called; every callback checks it, so events
     * that arrive before then are dropped.
     */
    private OnColorSeekBarChangeListener mOnColorSeekbarChangeListener;

    public interface OnColorSeekBarChangeListener {
        /**
         * The color argument is a packed ARGB int whose alpha is always 255.
         */
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    public void setOnColorSeekbarChangeListener(OnColorSeekBarChangeListener listener) {
        this.mOnColorSeekbarChangeListener = listener;
    }

    public ColorPickerSeekBar(Context context) {
        super(context);
        // The bar listens to itself; if outside code calls setOnSeekBarChangeListener later, that
        // replaces this and no colour events are sent.
        setOnSeekBarChangeListener(this);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOnSeekBarChangeListener(this);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Runs again on each resize so that the gradient spans the new width.
        init();
    }

    /**
     * The gradient runs from x=0 to the measured width minus the thumb's intrinsic width: a 500 px
     * bar with a 40 px thumb gives 460. Passing null positions spreads the seven colours evenly,
     * and CLAMP repeats the end colours beyond that span.
     */
    public void init() {
        // 2d drawing API
        Shader shader = new LinearGradient(0, 0, getMeasuredWidth() - getThumb().getIntrinsicWidth(), 0,
                new int[]{Color.BLACK,
                        Color.BLUE,
                        Color.GREEN,
                        Color.CYAN,
                        Color.RED,
                        Color.MAGENTA,
                        Color.YELLOW},
                null, Shader.TileMode.CLAMP);
        ShapeDrawable rect = new ShapeDrawable(new RectShape());
        rect.getPaint().setShader(shader);
        // The single gradient rectangle replaces the usual background and progress layers, so the
        // whole track shows the gradient.
        setProgressDrawable(rect);

        // 7 * 256 - 1 = 1791, so progress runs from 0 to 1791 in seven bands of 256 steps, which
        // onProgressChanged tells apart by range.
        setMax(7 * 256 - 1);
    }

    @Override  // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.mOnColorSeekbarChangeListener != null) {
            int r = 0;
            int g = 0;
            int b = 0;

            // Each band takes progress % 256 as its step; for example, progress 300 gives g = 44
            // and b = 212 with r = 0.
            if (progress >= 256) {
                if (progress < 512) {
                    g = progress % 256;
                    b = 256 - g;
                } else if (progress < 768) {
                    g = 255;
                    b = progress % 256;
                } else if (progress < 1024) {
                    // For example, progress 900 gives r = 132 and g = b = 124.
                    r = progress % 256;
                    g = 256 - r;
                    b = 256 - r;
                } else if (progress < 1280) {
                    r = 255;
                    g = 0;
                    b = progress % 256;
                } else if (progress < 1536) {
                    r = 255;
                    g = progress % 256;
                    b = 256 - g;
                } else if (progress < 1792) {
                    r = 255;
                    g = 255;
                    b = progress % 256;
                }
            } else {
                // Band 0..255: blue alone rises from 0 to 255.
                b = progress;
            }
            this.mOnColorSeekbarChangeListener.onColorChanged(seekBar, Color.argb(255, r, g, b), fromUser);
        }
    }

    @Override  // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (this.mOnColorSeekbarChangeListener != null) {

            this.mOnColorSeekbarChangeListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override  // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.mOnColorSeekbarChangeListener != null) {

            this.mOnColorSeekbarChangeListener.onStopTrackingTouch(seekBar);
        }
    }
}
