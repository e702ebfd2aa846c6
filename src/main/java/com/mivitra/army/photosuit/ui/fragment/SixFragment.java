/*
 * Presents the cap stickers in a grid where the first three are free and the rest can be locked. A
 * tap on a locked cap is sent, with its set id and the capsID array, to the static listner. Any
 * other tap stores the position in selected_g, sets Home_editor.selected_sticker to 1 and calls
 * UpdateCaps on the host. The tap gate reads FramesActivity.showLocked and the caps pref from
 * StickersUtils, while the lock icon reads the inApp purchase pref and the same caps pref. The
 * host must implement stickerGlassesCallBack, which is set in onAttach and cleared in onDetach.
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

public class SixFragment extends Fragment {
    public interface stickerGlassesCallBack {
        public void UpdateCaps();
    }

    /**
     * Position of the last cap applied; -1 until one is chosen.
     */
    public static int selected_g = -1;
    private stickerGlassesCallBack mCallback;
    /**
     * Sixteen cap drawables in display order; indices 3 to 15 are the lockable ones.
     */
    public static Integer[] capsID = {

            R.drawable.cp1, R.drawable.cp2,
            R.drawable.cp3, R.drawable.cp4,
            R.drawable.cp5, R.drawable.cp6,
            R.drawable.cp7, R.drawable.cp8,
            R.drawable.cp9, R.drawable.cp10,
            R.drawable.cp11, R.drawable.cp12,
            R.drawable.cp13, R.drawable.cp14,
            R.drawable.cp15, R.drawable.cp16,
    };
    /**
     * One static listener shared by all instances, installed through setListner.
     */
    public static LockedStickerClicked listner;

    public static void setListner(LockedStickerClicked listner) {
        SixFragment.listner = listner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_six, container, false);
        GridView gridview = view.findViewById(R.id.caps);
        gridview.setAdapter(new GlassesAdapter(view.getContext()));
        gridview.setVerticalScrollBarEnabled(true);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions 0 to 2 are always free. The gate applies only when
                // FramesActivity.showLocked is set, and it does not check the inApp pref that the
                // adapter uses.
                if (FramesActivity.showLocked && position > 2) {
                    // Example: with showLocked set and the caps pref false, tapping position 5
                    // goes to the listener and selected_g keeps its old value.
                    if (!StickersUtils.getPrefForCaps("caps")) {
                        // The listener is static and a null value throws here.
                        listner.lockedStickerItemClick(StickersUtils.cap, capsID);
                    } else {
                        selected_g = position;
                        Home_editor.selected_sticker = 1;
                        mCallback.UpdateCaps();
                    }
                } else {
                    selected_g = position;
                    Home_editor.selected_sticker = 1;
                    mCallback.UpdateCaps();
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

    private static class GlassesAdapter extends BaseAdapter {
        private Context mContext;

        public GlassesAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return capsID.length;
        }

        public Object getItem(int position) {
            return capsID[position];
        }

        public long getItemId(int position) {
            return 0;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView imageView = new ImageView(mContext);


            // A cell is inflated from R.layout.stickers only when there is no view to recycle.
            if (convertView == null) {
                LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                convertView = mLayoutInflater.inflate(R.layout.stickers, parent, false);
            }

            ImageView toShow = convertView.findViewById(R.id.sticker);
            ImageView isLocked = convertView.findViewById(R.id.lock);

            // The lock shows only when neither the inApp pref nor the caps pref is true and the
            // position is past 2. For example, position 1 never shows it, and position 4 shows it
            // when both prefs are false.
            if (!getPrefForInAPPPurchase("inApp") && !StickersUtils.getPrefForCaps("caps") && position > 2) {

                isLocked.setVisibility(View.VISIBLE);


            } else {
                // The lock must also be hidden here, because a recycled cell may still show the
                // lock from its earlier position.
                isLocked.setVisibility(View.GONE);
            }

            try {
                // Picasso loads the drawable, scaled and center-cropped to 120 by 120 pixels, into
                // the sticker view of the cell.
                Picasso.get()
                        .load(capsID[position])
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
