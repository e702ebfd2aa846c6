/*
 * Binds filter previews into a RecyclerView: each row shows a ThumbnailItem's bitmap and filter
 * name, except position 0, which always shows a fixed drawable labelled Original. A tap forwards
 * the row's filter and position to the FilterThumbnailCallback, but only when the position differs
 * from the last one forwarded. It then marks the row selected and rebinds every row, so the
 * selected row turns blue and the rest turn transparent.
 */
package com.mivitra.army.photosuit.ui.filters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivitra.army.photosuit.R;

import java.util.List;

public class ThumbnailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "THUMBNAILS_ADAPTER";
    /**
     * Per adapter, so an adapter recreated for a new image applies the first tapped filter again.
     */
    private int lastPosition = -1;
    private Context context;
    private List<ThumbnailItem> dataSet;
    private FilterThumbnailCallback thumbnailCallback;
    /**
     * Index of the highlighted row; -1 means none, so no row is blue before the first tap.
     */
    private int mSelectedItem = -1;
    /**
     * Keeps the caller's list by reference; a null dataSet throws at the size log.
     */
    public ThumbnailsAdapter(Context context, List<ThumbnailItem> dataSet, FilterThumbnailCallback thumbnailCallback){
        Log.v(TAG,"Thumbnails Adapter has " + dataSet.size() + " single_item");
        this.context = context;
        this.dataSet = dataSet;
        this.thumbnailCallback = thumbnailCallback;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.v(TAG,"On Create View Holder Called");
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_thumbnail_item, parent, false);
        return new ThumbnailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ThumbnailItem thumbnailItem = dataSet.get(position);

        // The cast holds because onCreateViewHolder only creates ThumbnailsViewHolder instances.
        final ThumbnailsViewHolder thumbnailsViewHolder = (ThumbnailsViewHolder) holder;

        // Row 0 ignores its item's image and name, but its filter is still what a tap forwards.
        if (position > 0){
            thumbnailsViewHolder.thumbnail.setImageBitmap(thumbnailItem.image);
            thumbnailsViewHolder.filterName.setText(thumbnailItem.filter.getName());
        }
        else{
            thumbnailsViewHolder.thumbnail.setImageResource(R.drawable.effect_3);
            thumbnailsViewHolder.filterName.setText("Original");
        }

        thumbnailsViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: tapping row 2 forwards (filter, 2) and stores 2; tapping row 2 again
                // forwards nothing; tapping row 0 then forwards row 0's filter.
                if (lastPosition != position) {
                    thumbnailCallback.onFilterThumbnailClick(thumbnailItem.filter, position);
                    lastPosition = position;
                }
                mSelectedItem = position;
                // This colour is replaced by blue when notifyDataSetChanged rebinds the selected
                // row.
                thumbnailsViewHolder.rl_bg.setBackgroundColor(context.getResources().getColor(R.color.button_selector));
                notifyDataSetChanged();
            }
        });

        if (position == mSelectedItem) { //mSelectedItem is not final
            thumbnailsViewHolder.rl_bg.setBackgroundColor(Color.BLUE);
        } else {
            thumbnailsViewHolder.rl_bg.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    private void setAnimation(View viewToAnimate, int position)
    {
    }


    public static class ThumbnailsViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView filterName;
        public RelativeLayout rl_bg;

        public ThumbnailsViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.thumbnail);
            filterName = view.findViewById(R.id.filterName);
            rl_bg=view.findViewById(R.id.bg_filter);
        }
    }

}
