/*
 * Stand-in for StickerView (com.xiaopo.flying.sticker): TextSticker, a sticker that draws its text
 * with its colour, typeface and shadow. resizeText lays the text out again after it or its look
 * changed, and the sticker takes the size of the laid-out text.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends Sticker {

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    // Lines longer than this wrap.
    private final int maxTextWidth;
    private final float basePadding;
    private String text = "";
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private float padding;
    private StaticLayout layout;

    public TextSticker(Context context) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, context.getResources().getDisplayMetrics()));
        maxTextWidth = context.getResources().getDisplayMetrics().widthPixels;
        basePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        resizeText();
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        shadowRadius = radius;
        shadowDx = dx;
        shadowDy = dy;
        textPaint.setShadowLayer(radius, dx, dy, color);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void resizeText() {
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(text, textPaint));
        width = Math.max(1, Math.min(width, maxTextWidth));
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER)
                .build();
        // Room for the shadow on every side.
        padding = basePadding + shadowRadius + Math.max(Math.abs(shadowDx), Math.abs(shadowDy));
    }

    @Override
    public int getWidth() {
        return (int) Math.ceil(layout.getWidth() + 2 * padding);
    }

    @Override
    public int getHeight() {
        return (int) Math.ceil(layout.getHeight() + 2 * padding);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        canvas.translate(padding, padding);
        layout.draw(canvas);
        canvas.restore();
    }
}
