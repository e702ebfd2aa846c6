// Stand-in for SaveBitmapAndShare (in.myinnos.savebitmapandsharelib.helper.BottomDialog): a dialog at the bottom of
// the screen with a title, a text and two buttons whose callbacks get the dialog.
package in.myinnos.savebitmapandsharelib.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class BottomDialog {

    public interface ButtonCallback {
        void onClick(BottomDialog dialog);
    }

    private final Dialog dialog;

    private BottomDialog(final Builder builder) {
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(18);
        content.addView(title);

        TextView text = new TextView(context);
        text.setText(builder.content);
        text.setPadding(0, padding / 2, 0, padding);
        content.addView(text);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // Both buttons are always added here, even when no text was set, whereas the library's
        // dialog shows a button only once its text is given.
        buttons.addView(makeButton(context, builder.negativeText, builder.negativeTextColor, null,
                builder.negativeCallback));
        buttons.addView(makeButton(context, builder.positiveText, builder.positiveTextColor,
                builder.positiveBackgroundColor, builder.positiveCallback));
        content.addView(buttons);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private Button makeButton(Context context, CharSequence label, Integer textColor, Integer backgroundColor,
                              final ButtonCallback callback) {
        Button button = new Button(context);
        button.setText(label);
        if (textColor != null) {
            button.setTextColor(textColor);
        }
        if (backgroundColor != null) {
            button.setBackgroundColor(backgroundColor);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only runs the callback and leaves the dialog open, whereas the library's
                // dialog dismisses itself after the callback by default, so callers of this stub
                // must call dismiss themselves.
                if (callback != null) {
                    callback.onClick(BottomDialog.this);
                }
            }
        });
        return button;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private Integer positiveBackgroundColor;
        private Integer positiveTextColor;
        private ButtonCallback positiveCallback;
        private CharSequence negativeText;
        private Integer negativeTextColor;
        private ButtonCallback negativeCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder setPositiveBackgroundColorResource(int colorRes) {
            positiveBackgroundColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setPositiveTextColorResource(int colorRes) {
            positiveTextColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder setNegativeTextColorResource(int colorRes) {
            negativeTextColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder onPositive(ButtonCallback callback) {
            positiveCallback = callback;
            return this;
        }

        public Builder onNegative(ButtonCallback callback) {
            negativeCallback = callback;
            return this;
        }

        public BottomDialog show() {
            BottomDialog bottomDialog = new BottomDialog(this);
            bottomDialog.show();
            return bottomDialog;
        }
    }
}
