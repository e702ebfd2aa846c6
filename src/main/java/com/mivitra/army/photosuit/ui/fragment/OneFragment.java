/*
 * Presents the 37 emoji stickers in a grid and hands a pick to the host activity through
 * stickerEmojiCallBack. A grid tap stores the position in the static selected_em, sets
 * Home_editor.selected_sticker to 1 and calls UpdateEmoji. The fragment also implements
 * SingleItemAdapter.StickerItemListener. Through it, an unlocked item triggers the same update,
 * while a locked one is forwarded, with the whole emojiID array, to the static listner that
 * setListner installs. The host link is set in onAttach and cleared in onDetach.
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
import com.mivitra.army.photosuit.ui.adapters.SingleItemAdapter;
import com.mivitra.army.photosuit.ui.classes.LockedStickerClicked;

public class OneFragment extends Fragment implements SingleItemAdapter.StickerItemListener {
    public interface stickerEmojiCallBack {
        public void UpdateEmoji();
    }

    /**
     * Position of the last emoji tapped in the grid; -1 until one is chosen. Position 0 maps to
     * em_1.
     */
    public static int  selected_em = -1;
    private stickerEmojiCallBack mCallback;
    /**
     * Resource ids in display order; the array's length sets the grid's item count.
     */
    public static Integer[] emojiID = {

            R.drawable.em_1, R.drawable.em_2,
            R.drawable.em_3, R.drawable.em_4,
            R.drawable.em_5, R.drawable.em_6,
            R.drawable.em_7, R.drawable.em_8,
            R.drawable.em_9, R.drawable.em_10,
            R.drawable.em_11, R.drawable.em_12,
            R.drawable.em_13, R.drawable.em_14,
            R.drawable.em_15, R.drawable.em_16,
            R.drawable.em_17, R.drawable.em_18,
            R.drawable.em_19, R.drawable.em_20,
            R.drawable.em_21, R.drawable.em_22,
            R.drawable.em_23, R.drawable.em_24,
            R.drawable.em_25, R.drawable.em_26,
            R.drawable.em_27, R.drawable.em_28,
            R.drawable.em_29, R.drawable.em_30,
            R.drawable.em_31, R.drawable.em_32,
            R.drawable.em_33, R.drawable.em_34,
            R.drawable.em_35, R.drawable.em_36,
            R.drawable.em_37

    };
    /**
     * Static, so one listener serves every instance and stays in place until setListner replaces
     * it.
     */
    public static LockedStickerClicked listner;
    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * remain.
     */
    public OneFragment(){

    }

    public static void setListner(LockedStickerClicked listner) {
        OneFragment.listner = listner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one,container,false);
        GridView gridview = view.findViewById(R.id.emoticons);
        gridview.setAdapter(new EmojiAdapter(view.getContext()));
        gridview.setVerticalScrollBarEnabled(true);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                selected_em = position;

                Home_editor.selected_sticker = 1;
                mCallback.UpdateEmoji();
            }
        });

        return view;
    }

    @Override
    public void onStickerItemClick(final int type, int id, boolean isLocked) {

        // This unlocked path does not update selected_em, so the host sees whichever emoji was
        // last picked in the grid.
        if (!isLocked) {
            // A null mCallback, as after onDetach or with a host that lacks the interface, is
            // caught here. The user then gets a toast and the activity is closed.
            try {
                Home_editor.selected_sticker = 1;
                mCallback.UpdateEmoji();
            } catch (NullPointerException e) {
                Log.e("nullshit", e.getMessage());
                Toast.makeText(getActivity(), "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        } else {
            // With no listener installed, a tap on a locked item does nothing.
            if (listner != null) {

                listner.lockedStickerItemClick(id, emojiID);

            }

        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails for a host without stickerEmojiCallBack; the error is dropped and
            // mCallback stays null.
            mCallback = (stickerEmojiCallBack) activity;
        } catch (ClassCastException e) {

        }
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment keeps no reference to the activity once detached.
        mCallback = null;

        super.onDetach();
    }

    private static class EmojiAdapter extends BaseAdapter {
        private Context mContext;

        public EmojiAdapter(Context c) {
            mContext = c;
        }
        public int getCount() {
            return emojiID.length;
        }
        public Object getItem(int position) {
            return emojiID[position];
        }
        public long getItemId(int position) {
            return 0;
        }
        // create a new ImageView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a fresh cell for each position and lets Picasso load the drawable into it,
            // center-cropped to 120 by 120 pixels.
            ImageView imageView = new ImageView(mContext);
            try {
                Picasso.get()
                        .load(emojiID[position])
                        .resize(120, 120)
                        .centerCrop().into(imageView);
                imageView.setLayoutParams(new AbsListView.LayoutParams(120, 120));

            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the error is logged, a toast is shown and the host is
                // finished, which needs mContext to be an Activity.
                Log.e("Outashit", e.getMessage());
                Toast.makeText(mContext, "Something went wrong!", Toast.LENGTH_SHORT).show();
                ((Activity) mContext).finish();
            }
            return imageView;
        }
    }
}
