/*
 * An ArrayAdapter over GridItem that inflates layoutResourceId for each new cell, reuses recycled
 * cells, and loads each item's image address into grid_item_image with Glide. getCount and getItem
 * read mGridData directly, so the grid follows whichever list was set last.
 */
package com.mivitra.army.photosuit.ui.activities.Share_Activity.moreapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivitra.army.photosuit.R;

import java.util.ArrayList;

/**
 * Grid of feed apps: each cell is the given layout, whose grid_item_image shows the app's icon.
 */
public class GridViewAdapter_moreapp extends ArrayAdapter<GridItem> {
    private Context mContext;
    private int layoutResourceId;
    private ArrayList<GridItem> mGridData;

    public GridViewAdapter_moreapp(Context mContext, int layoutResourceId, ArrayList<GridItem> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.mContext = mContext;
        this.layoutResourceId = layoutResourceId;
        this.mGridData = mGridData;
    }

    /**
     * Shows the given list from now on.
     */
    public void setGridData(ArrayList<GridItem> mGridData) {
        // Only this field changes. ArrayAdapter's own methods, such as add or clear, still act on
        // the list given to the constructor.
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGridData.size();
    }

    @Override
    public GridItem getItem(int position) {
        return mGridData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(layoutResourceId, parent, false);
        }
        ImageView imageView = row.findViewById(R.id.grid_item_image);
        // Only the icon is drawn; the title and package aren't used in the cell.
        Glide.with(mContext).load(getItem(position).getImage()).into(imageView);
        return row;
    }
}
