// Stand-in for LovelyDialog (com.yarolegovich.lovelydialog.LovelyStandardDialog): an AlertDialog with a coloured top
// showing the icon, a title, a message and two buttons whose listeners run before the dialog closes.
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class LovelyStandardDialog {

    /** HORIZONTAL: the buttons side by side, as AlertDialog places them. */
    public enum ButtonLayout {
        HORIZONTAL
    }

    private final Context context;
    private int topColor;
    private boolean topColorSet;
    private int buttonsColor;
    private boolean buttonsColorSet;
    private int iconRes;
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private View.OnClickListener positiveListener;
    private CharSequence negativeText;
    private View.OnClickListener negativeListener;

    /**
     * This stub ignores buttonLayout and always places the buttons side by side. The real
     * library's ButtonLayout also has VERTICAL, which stacks them.
     */
    public LovelyStandardDialog(Context context, ButtonLayout buttonLayout) {
        this.context = context;
    }

    public LovelyStandardDialog setTopColorRes(int colorRes) {
        topColor = ContextCompat.getColor(context, colorRes);
        topColorSet = true;
        return this;
    }

    public LovelyStandardDialog setButtonsColorRes(int colorRes) {
        buttonsColor = ContextCompat.getColor(context, colorRes);
        buttonsColorSet = true;
        return this;
    }

    public LovelyStandardDialog setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public LovelyStandardDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public LovelyStandardDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public LovelyStandardDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public LovelyStandardDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public Dialog show() {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER);
        top.setPadding(padding, padding, padding, padding);
        if (topColorSet) {
            top.setBackgroundColor(topColor);
        }
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            top.addView(icon, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
        }
        content.addView(top);

        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextSize(18);
            titleView.setPadding(padding, padding, padding, 0);
            content.addView(titleView);
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(padding, padding / 2, padding, 0);
            content.addView(messageView);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(content);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, null);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        final AlertDialog dialog = builder.create();
        dialog.show();
        bindButton(dialog, DialogInterface.BUTTON_POSITIVE, positiveListener);
        bindButton(dialog, DialogInterface.BUTTON_NEGATIVE, negativeListener);
        return dialog;
    }

    /** The listener runs with the button clicked, then the dialog closes. */
    private void bindButton(final AlertDialog dialog, int which, final View.OnClickListener listener) {
        TextView button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        if (buttonsColorSet) {
            button.setTextColor(buttonsColor);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }
}
