/*
 * Presents the 20 hair stickers in a grid where the first three are free and later ones can be
 * locked. With FramesActivity.showLocked set, a tap past position 2 is checked against the hairs
 * pref in StickersUtils. If that pref is false, the tap is sent with StickersUtils.hairs and
 * hairID to the static listner; otherwise it is applied. An applied tap stores the position in
 * selected_g, sets Home_editor.selected_sticker to 1 and calls UpdateHairs on the host. The
 * adapter's lock icon follows the inApp purchase pref and the hairs pref, not showLocked.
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

public class TwoFragment extends Fragment {
    public interface stickerGlassesCallBack {
        public void UpdateHairs();
    }

    /**
     * Position of the last hair applied; -1 until one is chosen. It is a separate field from
     * SixFragment.selected_g.
     */
    public static int selected_g = -1;
    private stickerGlassesCallBack mCallback;
    /**
     * Twenty drawables in display order; indices 3 to 19 are the lockable ones.
     */
    public static Integer[] hairID = {

            R.drawable.h_1, R.drawable.h_2,
            R.drawable.h_3, R.drawable.h_4,
            R.drawable.h_5, R.drawable.h_6,
            R.drawable.h_7, R.drawable.h_8,
            R.drawable.h_9, R.drawable.h_10,
            R.drawable.h_11, R.drawable.h_12,
            R.drawable.h_13, R.drawable.h_14,
            R.drawable.h_15, R.drawable.h_16,
            R.drawable.h_17, R.drawable.h_18,
            R.drawable.h_19, R.drawable.h_20

    };
    /**
     * One static listener shared by all instances, installed through setListner.
     */
    public static LockedStickerClicked listner;

    public static void setListner(LockedStickerClicked listner) {
        TwoFragment.listner = listner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, container, false);
        GridView gridview = view.findViewById(R.id.hair);
        gridview.setAdapter(new GlassesAdapter(view.getContext()));
        gridview.setVerticalScrollBarEnabled(true);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Positions 0, 1 and 2 skip the check, e.g. position 2 is applied at once even
                // with showLocked set.
                if (FramesActivity.showLocked && position > 2) {
                    if (!StickersUtils.getPrefForHairs("hairs")) {
                        // The listener is static and must be set first.
                        listner.lockedStickerItemClick(StickersUtils.hairs, hairID);
                    } else {
                        selected_g = position;
                        Home_editor.selected_sticker = 1;
                        mCallback.UpdateHairs();
                    }
                } else {
                    selected_g = position;
                    Home_editor.selected_sticker = 1;
                    mCallback.UpdateHairs();
                }

            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement stickerGlassesCallBack; otherwise the error is dropped and
            // mCallback stays null.
            mCallback = (stickerGlassesCallBack) activity;
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment keeps no reference to the activity once detached.
        mCallback = null;

        super.onDetach();
    }

    public static class GlassesAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * Static and rewritten on every getView, so it holds the lock icon of whichever cell was
         * bound last, shared across all adapters.
         */
        public static ImageView lockIMG;

        public GlassesAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return hairID.length;
        }

        public Object getItem(int position) {
            return hairID[position];
        }

        public long getItemId(int position) {
            return 0;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(final int position, View convertView, ViewGroup parent) {

            ImageView imageView = new ImageView(mContext);


            // A cell is inflated from R.layout.stickers only when there is no view to recycle.
            if (convertView == null) {
                LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                convertView = mLayoutInflater.inflate(R.layout.stickers, parent, false);
            }

            ImageView toShow = convertView.findViewById(R.id.sticker);
            lockIMG = convertView.findViewById(R.id.lock);

            // For example, position 10 with both prefs false shows the lock, while a true value
            // for either pref hides it at every position.
            if (!getPrefForInAPPPurchase("inApp") && !StickersUtils.getPrefForHairs("hairs") && position > 2) {

                lockIMG.setVisibility(View.VISIBLE);


            } else {
                // The lock must also be hidden here, because a recycled cell may still show the
                // lock from its earlier position.
                lockIMG.setVisibility(View.GONE);
            }

            try {
                // Picasso loads the drawable, scaled and center-cropped to 120 by 120 pixels, into
                // the sticker view of the cell.
                Picasso.get()
                        .load(hairID[position])
                        .resize(120, 120)
                        .centerCrop().into(toShow);
                toShow.setLayoutParams(new RelativeLayout.LayoutParams(120, 120));

            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the error is logged, a toast is shown and the host is
                // finished; the cast needs mContext to be an Activity.
                Log.e("Outashit", e.getMessage());
                Toast.makeText(mContext, "Something went wrong!", Toast.LENGTH_SHORT).show();
                ((Activity) mContext).finish();
            }
            return convertView;
        }

        private boolean getPrefForInAPPPurchase(String key) {

            // Reads the private inAppPurchase preferences file; a missing key reads as false, so
            // the lock stays until the key is stored as true.
            SharedPreferences mPrefs = mContext.getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);

            return mPrefs.getBoolean(key, false);

        }
    }

}
