package com.mivitra.army.photosuit.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.mivitra.army.photosuit.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Lists saved image files; each entry in mData is a file path loaded into one row.
 */
public class MyWorkRVAdapter extends RecyclerView.Adapter<MyWorkRVAdapter.ViewHolder> {

    private ArrayList<String> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;

    // data is passed into the constructor
    public MyWorkRVAdapter(Context context, ArrayList<String> data) {

        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        // The list is kept by reference, so clear() and outside changes act on the caller's list.
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.mywork_rv_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Saves the bitmap into the shared MediaStore image collection and returns its content Uri, or
     * null when the insert fails; the JPEG written to the byte stream is never read.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // binds the image file to the picture view in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide first shows a thumbnail at a quarter of the size, then the full image.
        Glide
                .with(context)
                .load(new File(mData.get(position)))
                .thumbnail(0.25f)
                .into(holder.pictureView);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    public interface ItemClickListener {
        void onItemClickSavedImage(View view, int position);
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RoundedImageView pictureView;


        ViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.imageViewMywork);

            pictureView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // getAdapterPosition() can be NO_POSITION while the layout is pending, and that
                // value is passed on as is.
                mClickListener.onItemClickSavedImage(view, getAdapterPosition());
            }
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Only empties the list; nothing is told to redraw, so the caller must notify the adapter.
     */
    public void clear() {
        this.mData.clear();
    }

}
