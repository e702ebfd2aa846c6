// Stand-in for Toasty (es.dmoral.toasty.Toasty): a toast showing the text beside the icon on a background of the
// colour given.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    private Toasty() {
    }

    public static Toast custom(Context context, CharSequence message, int iconRes, int tintColor, int duration,
                               boolean withIcon, boolean shouldTint) {
        Toast toast = Toast.makeText(context, message, duration);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(24 * density);
        // Without tint the stub uses a plain dark grey background, whereas the Toasty library
        // keeps its own default toast frame.
        background.setColor(shouldTint ? tintColor : Color.DKGRAY);
        layout.setBackground(background);

        if (withIcon) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            int size = (int) (24 * density);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
            iconParams.setMarginEnd(padding);
            layout.addView(icon, iconParams);
        }

        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        layout.addView(text);

        toast.setView(layout);
        return toast;
    }
}
