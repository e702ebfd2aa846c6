/*
 * Shows the glasses stickers in a grid, with a lock icon on positions above 2 until the purchase
 * flag or the glasses pref is set. A tap either hands the whole list to the static
 * LockedStickerClicked listener or stores the position in selected_g, sets
 * Home_editor.selected_sticker and calls the host activity back. onAttach must have cast the host
 * before any tap, and setListner must have run before a gated tap on a locked sticker.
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
 * Glasses sticker grid; it has the same lock rules as the hair grid but is keyed on the glasses
 * pref.
 */
public class FiveFragment extends Fragment {
    /**
     * The host activity implements this; it is called only after selected_g already holds the
     * tapped position.
     */
    public interface stickerGlassesCallBack {
        public void UpdateGlasses();
    }

    /**
     * Index into glassesID of the last tapped sticker, -1 until a tap; being static, it outlives
     * this fragment and is shared by every instance.
     */
    public static int selected_g = -1;
    private stickerGlassesCallBack mCallback;
    /**
     * 27 drawables; a grid position is an index into this array, and positions 0 to 2 never show
     * the lock.
     */
    public static Integer[] glassesID = {

            R.drawable.g_1, R.drawable.g_2,
            R.drawable.g_3, R.drawable.g_4,
            R.drawable.g_5, R.drawable.g_6,
            R.drawable.g_7, R.drawable.g_8,
            R.drawable.g_9, R.drawable.g_10,
            R.drawable.g_11, R.drawable.g_12,
            R.drawable.g_13, R.drawable.g_14,
            R.drawable.g_15, R.drawable.g_16,
            R.drawable.g_17, R.drawable.g_18,
            R.drawable.g_19, R.drawable.g_20,
            R.drawable.g_21, R.drawable.g_22,
            R.drawable.g_23, R.drawable.g_24,
            R.drawable.g_25, R.drawable.g_26,
            R.drawable.g_27

    };
    /**
     * Static, so one listener serves every instance; it receives the glasses key from
     * StickersUtils and this whole array.
     */
    public static LockedStickerClicked listner;

    public FiveFragment() {

    }

    public static void setListner(LockedStickerClicked listner) {
        FiveFragment.listner = listner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_five, container, false);
        GridView gridview = view.findViewById(R.id.glasses);
        gridview.setAdapter(new GlassesAdapter(view.getContext()));
        gridview.setVerticalScrollBarEnabled(true);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Positions 0 to 2 are always free. Above that, a tap is gated only when the frame
                // editor's showLocked is set.
                if (FramesActivity.showLocked && position > 2) {
                    // Here the glasses pref alone opens the rest of the grid; the purchase flag is
                    // read only for the lock icon.
                    if (!StickersUtils.getPrefForGlasses("glasses")) {
                        listner.lockedStickerItemClick(StickersUtils.glasses, glassesID);
                    } else {
                        selected_g = position;
                        // The flags grid writes the same 1, so this value does not say which grid
                        // was tapped; the callback method does.
                        Home_editor.selected_sticker = 1;
                        mCallback.UpdateGlasses();
                    }
                } else {
                    selected_g = position;
                    Home_editor.selected_sticker = 1;
                    mCallback.UpdateGlasses();
                }

            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // When the host does not implement stickerGlassesCallBack the exception is dropped and
            // mCallback stays null.
            mCallback = (stickerGlassesCallBack) activity;
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment keeps no reference to an activity it has left.
        mCallback = null;

        super.onDetach();
    }

    private static class GlassesAdapter extends BaseAdapter {
        private Context mContext;

        public GlassesAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return glassesID.length;
        }

        public Object getItem(int position) {
            return glassesID[position];
        }

        /**
         * Every item has id 0; the click listener goes by position instead.
         */
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // Cells are recycled, so the lock visibility below is set in both branches; a reused
            // cell would otherwise keep the icon of its earlier position.
            if (convertView == null) {
                LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                convertView = mLayoutInflater.inflate(R.layout.stickers, parent, false);
            }

            ImageView toShow = convertView.findViewById(R.id.sticker);
            ImageView isLocked = convertView.findViewById(R.id.lock);

            // With neither flag set, position 3 shows the lock and position 2 does not; either
            // flag hides it at every position.
            if (!getPrefForInAPPPurchase("inApp") && !StickersUtils.getPrefForGlasses("glasses") && position > 2) {

                isLocked.setVisibility(View.VISIBLE);


            } else {
                isLocked.setVisibility(View.GONE);
            }

            try {
                // The drawable is scaled and cropped to a 120 by 120 square, and the image view is
                // sized to match in pixels.
                Picasso.get()
                        .load(glassesID[position])
                        .resize(120, 120)
                        .centerCrop().into(toShow);
                toShow.setLayoutParams(new RelativeLayout.LayoutParams(120, 120));

            } catch (OutOfMemoryError e) {
                // The cell is still returned, without its image, after the toast and the finish;
                // mContext has to be an Activity for that cast.
                Log.e("Outashit", e.getMessage());
                Toast.makeText(mContext, "Something went wrong!", Toast.LENGTH_SHORT).show();
                ((Activity) mContext).finish();
            }
            return convertView;
        }

        /**
         * Reads the same "inApp" flag in the "inAppPurchase" file that AdsUtil checks; a missing
         * key reads as false.
         */
        private boolean getPrefForInAPPPurchase(String key) {

            SharedPreferences mPrefs = mContext.getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);

            return mPrefs.getBoolean(key, false);

        }
    }

}
