/*
 * Presents a grid of jewel stickers and reports a tap to the host activity through
 * stickerJewelCallBack. The tapped position goes into the static selected_j, and
 * Home_editor.selected_sticker is set to 1 before the callback fires, so the host can read both
 * inside UpdateJewel. The host must implement the interface; onAttach keeps it and onDetach clears
 * it. The jewelID array is empty here, so the adapter reports no items.
 */
package com.mivitra.army.photosuit.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.activities.Home_editor;

public class FourFragment extends Fragment {
    public interface stickerJewelCallBack {
        public void UpdateJewel();
    }

    /**
     * Index into jewelID of the last tapped item; -1 means nothing has been picked.
     */
    public static int selected_j = -1;
    public static  Integer[] jewelID = {

    };

    private stickerJewelCallBack mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_four,container,false);
        GridView gridview = view.findViewById(R.id.jewel);
        gridview.setAdapter(new HairAdapter(view.getContext()));
        gridview.setVerticalScrollBarEnabled(true);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                selected_j = position;
                Home_editor.selected_sticker = 1;
                mCallback.UpdateJewel();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement stickerJewelCallBack; otherwise the cast fails, the error is
            // dropped and mCallback stays null.
            mCallback = (stickerJewelCallBack) activity;
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment keeps no reference to the activity once detached.
        mCallback = null;

        super.onDetach();
    }

    private static class HairAdapter extends BaseAdapter {
        private Context mContext;

        public HairAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return jewelID.length;
        }

        public Object getItem(int position) {
            return jewelID[position];
        }

        public long getItemId(int position) {
            // Every row reports id 0; the click handler uses only the position.
            return 0;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is built on each call; convertView is not reused.
            ImageView imageView = new ImageView(mContext);

            try {
                // Picasso decodes the drawable scaled and center-cropped to 120 by 120 pixels, and
                // the cell is given the same size.
                Picasso.get()
                        .load(jewelID[position])
                        .resize(120, 120)
                        .centerCrop().into(imageView);
                imageView.setLayoutParams(new AbsListView.LayoutParams(120, 120));

            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the error is logged, a toast is shown and the host is
                // finished; the cast needs mContext to be an Activity.
                Log.e("Outashit", e.getMessage());
                Toast.makeText(mContext, "Something went wrong!", Toast.LENGTH_SHORT).show();
                ((Activity) mContext).finish();
            }
            return imageView;
        }
    }

}
