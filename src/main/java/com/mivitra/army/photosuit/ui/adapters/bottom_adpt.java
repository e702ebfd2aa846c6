/*
 * Lists effect entries for a bottom bar: each row pairs the image resource at its index in the
 * constructor's array with the label at the same index in the bottomnew string array. A tap goes
 * straight to the listener passed in, and the adapter then rebinds the old and new selected rows.
 */
package com.mivitra.army.photosuit.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivitra.army.photosuit.R;

public class bottom_adpt extends RecyclerView.Adapter<bottom_adpt.ViewHolder> {

    private ImageView brderImageView;
    private LayoutInflater mInflater;
    private onBottomRecyclerViewItemClickListener mClickListener;
    int[] arr_images;
    private Context mContext;
    private String[] fliters;

    /**
     * Adapter position of the last tapped row; starting at 0 makes the first row the initial
     * selection.
     */
    int selected_position = 0;

    // data is passed into the constructor
    public bottom_adpt(Context context, int[] data, onBottomRecyclerViewItemClickListener itemClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.arr_images = data;
        this.mContext = context;
        this.mClickListener = itemClickListener;


    }
    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.effects_card_bottom, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.mFilterGroup.setVisibility(View.VISIBLE);
        // The label array is reread from resources on each bind; it must hold at least as many
        // entries as arr_images, since the row count comes from the images alone and indexing by
        // position past its end throws.
        fliters = mContext.getResources().getStringArray(R.array.bottomnew);
        holder.filterTxt.setText(fliters[position]);
        holder.filterImageview.setImageResource(arr_images[position]);

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return arr_images.length;
    }



    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout mFilterGroup;
        ImageView filterImageview;
        TextView filterTxt;

        ViewHolder(View itemView) {
            super(itemView);
            mFilterGroup = itemView.findViewById(R.id.filter_group);
            filterTxt = itemView.findViewById(R.id.filterTxt);
            filterImageview = itemView.findViewById(R.id.filterImageview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The listener gets the position at tap time; getAdapterPosition returns
            // RecyclerView.NO_POSITION (-1) if the row is being removed.
            if (mClickListener != null) mClickListener.onBottomRecyclerItemClickListner(view, getAdapterPosition());
            // Rebinding the old selection, then storing and rebinding the new one refreshes both
            // rows; tapping row 3 after row 1 rebinds rows 1 and 3.
            notifyItemChanged(selected_position);
            selected_position = getAdapterPosition();
            notifyItemChanged(selected_position);
        }
    }



}
