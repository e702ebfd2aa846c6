/*
 * Shows the flag stickers in a grid, locking positions above 2 on screen until the purchase flag
 * or the flags pref is set. A tap either passes the flag list to the static LockedStickerClicked
 * listener or records the position in selected_g, sets Home_editor.selected_sticker and calls
 * UpdateFlags on the host activity. The host is cast in onAttach and released in onDetach, and
 * setListner must run before a gated tap lands on a locked flag.
 */
package com.mivitra.army.photosuit.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.activities.FramesActivity;
import com.mivitra.army.photosuit.ui.activities.Home_editor;
import com.mivitra.army.photosuit.ui.classes.LockedStickerClicked;
import com.mivitra.army.photosuit.ui.classes.StickersUtils;

/**
 * Flags sticker grid; it has the same lock rules as the hair grid but is keyed on the flags
 * pref.
 */
public class SevenFragment extends Fragment {
    /**
     * A nested type separate from FiveFragment's interface of the same name; the host implements
     * it to be told through UpdateFlags.
     */
    public interface stickerGlassesCallBack {
        public void UpdateFlags();
    }

    /**
     * Index into flagsID of the last tapped flag, -1 until a tap; it is a separate static field
     * from FiveFragment's selected_g.
     */
    public static int selected_g = -1;
    private stickerGlassesCallBack mCallback;
    /**
     * 20 drawables, indexed by grid position; positions 0 to 2 are never locked.
     */
    public static Integer[] flagsID = {

            R.drawable.flag_1, R.drawable.flag_2,
            R.drawable.flag_3, R.drawable.flag_4,
            R.drawable.flag_5, R.drawable.flag_6,
            R.drawable.flag_7, R.drawable.flag_8,
            R.drawable.flag_9, R.drawable.flag_10,
            R.drawable.flag_11, R.drawable.flag_12,
            R.drawable.flag_13, R.drawable.flag_14,
            R.drawable.flag_15, R.drawable.flag_16,
            R.drawable.flag_17, R.drawable.flag_18,
            R.drawable.flag_19, R.drawable.flag_20

    };
    /**
     * Shared by every instance because it is static; it gets the flag key from StickersUtils and
     * this whole array.
     */
    public static LockedStickerClicked listner;

    public SevenFragment() {

    }

    public static void setListner(LockedStickerClicked listner) {
        SevenFragment.listner = listner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seven, container, false);
        GridView gridview = view.findViewById(R.id.flags);
        gridview.setAdapter(new FlagsAdapter(view.getContext()));
        gridview.setVerticalScrollBarEnabled(true);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Positions 0 to 2 are always free. Above that, a tap is gated only when the frame
                // editor's showLocked is set.
                if (FramesActivity.showLocked && position > 2) {
                    // Only the flags pref unlocks the gated positions here; the purchase flag
                    // affects just the lock icon.
                    if (!StickersUtils.getPrefForFlags("flags")) {
                        listner.lockedStickerItemClick(StickersUtils.flag, flagsID);
                    } else {
                        selected_g = position;
                        // Same value the glasses grid writes, so UpdateFlags, not this value,
                        // tells the host which grid was used.
                        Home_editor.selected_sticker = 1;
                        mCallback.UpdateFlags();
                    }
                } else {
                    selected_g = position;
                    Home_editor.selected_sticker = 1;
                    mCallback.UpdateFlags();
                }

            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host lacks stickerGlassesCallBack the cast fails silently and mCallback stays
            // null.
            mCallback = (stickerGlassesCallBack) activity;
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void onDetach() {
        // Dropped so no reference to the departed activity remains.
        mCallback = null;

        super.onDetach();
    }

    private static class FlagsAdapter extends BaseAdapter {
        private Context mContext;

        public FlagsAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return flagsID.length;
        }

        public Object getItem(int position) {
            return flagsID[position];
        }

        /**
         * All ids are 0; taps are handled by position.
         */
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled cells reach this method too, which is why the lock is set visible or gone
            // on every call.
            if (convertView == null) {
                LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                convertView = mLayoutInflater.inflate(R.layout.stickers, parent, false);
            }

            ImageView toShow = convertView.findViewById(R.id.sticker);
            ImageView isLocked = convertView.findViewById(R.id.lock);

            // Example: with no purchase and no flags pref, position 5 shows the lock and position
            // 0 does not.
            if (!getPrefForInAPPPurchase("inApp") && !StickersUtils.getPrefForFlags("flags") && position > 2) {

                isLocked.setVisibility(View.VISIBLE);


            } else {
                isLocked.setVisibility(View.GONE);
            }

            try {
                // Loads the flag cropped to 120 by 120 and sizes the image view to the same square
                // in pixels.
                Picasso.get()
                        .load(flagsID[position])
                        .resize(120, 120)
                        .centerCrop().into(toShow);
                toShow.setLayoutParams(new RelativeLayout.LayoutParams(120, 120));

            } catch (OutOfMemoryError e) {
                // Running out of memory shows a toast and finishes the host activity, but the cell
                // is returned all the same.
                Log.e("Outashit", e.getMessage());
                Toast.makeText(mContext, "Something went wrong!", Toast.LENGTH_SHORT).show();
                ((Activity) mContext).finish();
            }
            return convertView;
        }

        /**
         * Same "inApp" flag in the "inAppPurchase" file that AdsUtil reads; absent means not
         * purchased.
         */
        private boolean getPrefForInAPPPurchase(String key) {

            SharedPreferences mPrefs = mContext.getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);

            return mPrefs.getBoolean(key, false);

        }
    }

}
