/*
 * Shows sticker drawables, given as resource ids, each loaded by Picasso and cropped to a 120 by
 * 120 square. The second constructor also stores a listener and a sticker type for callers that
 * report clicks as type, position and lock state.
 */
package com.mivitra.army.photosuit.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.mivitra.army.photosuit.R;

public class SingleItemAdapter extends RecyclerView.Adapter<SingleItemAdapter.ViewHolder> {
    public Integer[] stickersArr;
    private Context context;
    /**
     * Highest position animated so far; starting at -1 makes position 0 count as new.
     */
    private int lastPosition = -1;
    public int stickerType;
    public StickerItemListener listener;
    public SingleItemAdapter(Context context, Integer[] stickersArr) {
        this.context = context;
        this.stickersArr = stickersArr;
    }

    public SingleItemAdapter(StickerItemListener listener, Context context, Integer[] stickersArr, int stickerType) {
        this.listener = listener;
        this.context = context;
        this.stickersArr = stickersArr;
        this.stickerType = stickerType;
    }

    @Override
    public SingleItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stickers, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Picasso needs a target size before centerCrop; the crop fills the 120 px square and
        // trims whatever overflows it.
        Picasso.get().load(stickersArr[position]).resize(120, 120).centerCrop().into(holder.stickerIMG);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // A row animates only the first time its position passes lastPosition, so scrolling back
        // up replays nothing.
        if (position > lastPosition) {

                Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;

        }
    }

    @Override
    public int getItemCount() {
        return stickersArr.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Field initializers run after super(itemView) returns, so itemView is already set when
         * these lookups run.
         */
        private ImageView stickerIMG = itemView.findViewById(R.id.sticker);
        private ImageView lockIMG = itemView.findViewById(R.id.lock);
        private TextView tvCategoryName;

        public ViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void onClick(View v) {

        }
    }

    public interface StickerItemListener {
        void onStickerItemClick(int type, int position, boolean locked);
    }
}
