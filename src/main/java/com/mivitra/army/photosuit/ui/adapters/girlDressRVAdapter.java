/*
 * Lists girls' dress images for selection: the row count comes from the list handed to the
 * constructor, while each row's picture comes from the fixed girlsDressIDs table at the same
 * position. Picasso loads each drawable into a rounded image, and a tap on the picture reports the
 * row position to the registered ItemClickListener. A static selected_bk records the list value of
 * the most recently bound row.
 */
package com.mivitra.army.photosuit.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.mivitra.army.photosuit.R;

import java.util.ArrayList;

public class girlDressRVAdapter extends RecyclerView.Adapter<girlDressRVAdapter.ViewHolder> {

    private ArrayList<Integer> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * Drawable ids in display order; row n shows entry n, so the list passed in must not hold more
     * than these 26 entries.
     */
    public static Integer[] girlsDressIDs = {
            R.drawable.g_dress1,
            R.drawable.g_dress2,
            R.drawable.g_dress3,
            R.drawable.g_dress4,
            R.drawable.g_dress5,
            R.drawable.g_dress6,
            R.drawable.g_dress7,
            R.drawable.g_dress8,
            R.drawable.g_dress9,
            R.drawable.g_dress10,
            R.drawable.g_dress11,
            R.drawable.g_dress12,
            R.drawable.g_dress13,
            R.drawable.g_dress14,
            R.drawable.g_dress15,
            R.drawable.g_dress16,
            R.drawable.g_dress17,
            R.drawable.g_dress18,
            R.drawable.g_dress19,
            R.drawable.g_dress20,
            R.drawable.g_dress21,
            R.drawable.g_dress22,
            R.drawable.g_dress23,
            R.drawable.g_dress24,
            R.drawable.g_dress25,
            R.drawable.g_dress26,




    };

    // data is passed into the constructor
    public girlDressRVAdapter(Context context, ArrayList<Integer> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.homeditor_rv_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the dress image to the picture view in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This tracks binding, not taps: after scrolling it holds the list value of whichever row
        // RecyclerView bound last.
        selected_bk = mData.get(position);


        Picasso
                .get()
                .load(girlsDressIDs[position])
                .into(holder.pictureView);

    }

    /**
     * Static, so every instance of this adapter reads and writes the same value.
     */
    public static int selected_bk = 0;
    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RoundedImageView pictureView;

        ViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.imagePuthere);

            pictureView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener registered, taps are ignored.
            if (mClickListener != null) mClickListener.onItemClickDress(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public int getItem(int id) {
        // Returns the list value at that index, throwing IndexOutOfBoundsException outside 0 to
        // size minus 1.
        return mData.get(id);
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClickDress(View view, int position);
    }
}
