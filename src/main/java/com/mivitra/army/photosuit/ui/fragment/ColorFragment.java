/*
 * Lets the user restyle the shared text editor with four controls. Two bubble sliders set the
 * shadow's horizontal and vertical offset, and two color bars set the text color and the shadow
 * color. Each listener writes straight to textActivity.editText, so that static view must exist
 * before any control moves. Each shadow update rebuilds the whole layer from the fixed radius,
 * both slider positions and the current shadowColor, so the shadow controls combine rather than
 * replace one another.
 */
package com.mivitra.army.photosuit.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.classes.ColorPickerSeekBar;
import com.mivitra.army.photosuit.ui.classes.textActivity;
import com.xw.repo.BubbleSeekBar;

public class ColorFragment extends Fragment {
    ColorPickerSeekBar textColor_bar, shadowColor_bar;
    BubbleSeekBar shadowX_bar, shadowY_bar;
    /**
     * Last text color reported by the picker; the white start value is not pushed to the editor
     * here.
     */
    int text_color = Color.WHITE;
    /**
     * Blur radius passed to every setShadowLayer call; nothing here changes it.
     */
    float radius = 1;
    /**
     * Static, so the chosen shadow color is shared by every instance and outlives this fragment;
     * it starts as black.
     */
    public static int shadowColor = Color.BLACK;

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.color_fragment, container, false);
        shadowX_bar = view.findViewById(R.id.shadowX);
        shadowY_bar = view.findViewById(R.id.shadowY);
        try {
            shadowX_bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                    // The new X offset comes from v while Y is read from the other slider, e.g. X
                    // dragged to 5 with Y at 3 gives setShadowLayer(1, 5, 3, shadowColor).
                    textActivity.editText.setShadowLayer(radius, v, shadowY_bar.getProgressFloat(), shadowColor);
                }

                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

                }
            });

            shadowY_bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                    textActivity.editText.setShadowLayer(radius, shadowX_bar.getProgressFloat(), v, shadowColor);
                }

                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

                }
            });
        } catch (IllegalArgumentException ignore) {

        }

        textColor_bar = view.findViewById(R.id.colorpicker_txtbar);

        textColor_bar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                text_color = color;
                // fromUser is not checked, so any color change the bar reports recolors the text.
                textActivity.editText.setTextColor(text_color);

            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowColor_bar = view.findViewById(R.id.colorpicker_shadowbar);
        try {
            shadowColor_bar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                @Override
                public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                    shadowColor = color;
                    // Reapplies the shadow with both current slider offsets, so changing the color
                    // keeps the shadow where it was.
                    textActivity.editText.setShadowLayer(radius, shadowX_bar.getProgressFloat(), shadowY_bar.getProgressFloat(), shadowColor);
                    // Mirrors the color into textActivity so other classes can read the last
                    // shadow color.
                    textActivity.shadowColor_last = color;
                    // Logs the color as a signed decimal int, e.g. opaque black 0xFF000000 prints
                    // as -16777216.
                    Log.e("shadowcolor", "" + textActivity.shadowColor_last);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } catch (IllegalArgumentException ignore) {

        }


        return view;
    }


}
