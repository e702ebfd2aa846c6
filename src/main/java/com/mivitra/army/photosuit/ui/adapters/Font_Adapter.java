/*
 * Builds each row in code as a single TextView, with no layout file, and sets the typeface for
 * that row's font on each bind. count must not exceed the number of font files in assets, because
 * createFromAsset throws when the named file is missing. Taps report the font's number, which is
 * the position plus one.
 */
package com.mivitra.army.photosuit.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivitra.army.photosuit.ui.classes.FontClickListner;

/**
 * One row per font: a sample text drawn in assets fonts/font1.ttf .. fonts/font<count>.ttf. A tap
 * passes the font's number n (1-based, as in fonts/font<n>.ttf) to the listener.
 */
public class Font_Adapter extends RecyclerView.Adapter<Font_Adapter.FontViewHolder> {
    private int count;
    private Context context;
    private FontClickListner listner;

    public Font_Adapter(int count, Context context, FontClickListner listner) {
        this.count = count;
        this.context = context;
        this.listner = listner;
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 12 dp becomes pixels for the screen density; at density 2.0 that is 24 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        textView.setText("Sample Text");
        return new FontViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
        // Position 0 maps to fonts/font1.ttf, and position count-1 maps to fonts/font<count>.ttf.
        final int fontNumber = position + 1;
        // The typeface is loaded from assets again on every bind and isn't cached.
        holder.sample.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/font" + fontNumber + ".ttf"));
        holder.sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listner.onItemClickListener(fontNumber, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView sample;

        /**
         * Taking a TextView makes the row itself the sample view, so onBindViewHolder needs no
         * lookup.
         */
        public FontViewHolder(@NonNull TextView itemView) {
            super(itemView);
            sample = itemView;
        }
    }
}
