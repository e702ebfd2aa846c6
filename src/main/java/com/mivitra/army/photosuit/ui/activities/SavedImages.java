/*
 * Shows the pictures in the app's save folder as a two-column grid, newest first, and opens the
 * one the user taps in SavenShare. onCreateView reads the files into imagesArr, ordered by
 * modification time and then reversed, and binds them to MyWorkRVAdapter. An empty list shows a
 * placeholder and an editor button that starts Home_editor. A tap stores the position in
 * resposition and then either shows a loaded interstitial, whose close opens the picture, or opens
 * the picture directly. onResume reads the static SavenShare.deleted flag and removes the entry at
 * resposition.
 */
package com.mivitra.army.photosuit.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.adapters.MyWorkRVAdapter;
import com.mivitra.army.photosuit.ui.classes.DialogForInApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class SavedImages extends Fragment implements MyWorkRVAdapter.ItemClickListener {
    View view;

    public RelativeLayout noPIcsRL;
    ImageView editor;
    private File[] listFile;
    public ArrayList<String> imagesArr;
    private RecyclerView recyclerView;
    public MyWorkRVAdapter savedImageAdapter;
    private int resposition;
    File file;
    public static Boolean fromFrame = false;
    public static Boolean boyDel = true;
    private InterstitialAd mInterstitialAd;

    public AdView mAdView;
    DialogForInApp dgForinApp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = inflater.inflate(R.layout.activity_saved_images, container, false);

        // A new list is made each time the view is built, so recreating the view does not add the
        // same paths twice.
        imagesArr = new ArrayList<String>();
        noPIcsRL = view.findViewById(R.id.rlnoview);
        recyclerView = view.findViewById(R.id.rv_savedimages);
        editor = view.findViewById(R.id.edt);

        dgForinApp = DialogForInApp.getInstance(getContext());


        if (!dgForinApp.checkinAppProVersionProductID()) {

            if (DialogForInApp.counterForinApp == DialogForInApp.minAdForinApp) {

                dgForinApp.showInAppCustomDialog(getActivity(), true);
            }


        }

        // Ads are set up only while the purchase flag is false; otherwise mInterstitialAd stays
        // null. The click handler checks the same flag before it touches mInterstitialAd.
        if (!getPrefForInAPPPurchase("inApp")) {

            InitializeAds();
        }

        // imagesArr must be filled here, before the empty check below decides between the grid and
        // the placeholder.
        getFromSdcard();
        // A list read from the folder no longer holds a picture deleted before, so that flag is spent.
        SavenShare.deleted = false;

        if (imagesArr.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noPIcsRL.setVisibility(View.VISIBLE);
            editor.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noPIcsRL.setVisibility(View.GONE);
            editor.setVisibility(View.GONE);
        }

        editor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the editor starts, this sets static and stored flags and clears
                // MainActivity.user_img, and it passes "girldress" as false.
                fromFrame = true;
                SharedPrefs.savePref(getActivity(), SharedPrefs.suits_backpress, false);
                MainActivity.user_img = null;
                SharedPrefs.savePref(getActivity(), SharedPrefs.suits_direct, false);
                Intent intent = new Intent(getActivity(), Home_editor.class);
                GirlsSavedImages.dress = false;
                intent.putExtra("girldress", GirlsSavedImages.dress);
                startActivity(intent);
            }
        });

        // The list is loaded oldest first and reversed here, so the adapter shows the newest first.
        Collections.reverse(imagesArr);

        savedImageAdapter = new MyWorkRVAdapter(getContext(), imagesArr);
        savedImageAdapter.setClickListener(this);
        // The grid uses two columns and scrolls vertically.
        GridLayoutManager gridcustom = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridcustom);
        recyclerView.setAdapter(savedImageAdapter);
        recyclerView.setHasFixedSize(true);

        return view;
    }

    @Override
    public void onResume() {
        // resposition is an index into the reversed list, the same one the adapter shows. For
        // example, with three pictures, tapping the first cell (the newest) and deleting it in
        // SavenShare runs remove(0).
        if (SavenShare.deleted) {
            imagesArr.remove(resposition);
            savedImageAdapter.notifyDataSetChanged();
            SavenShare.deleted = false;
            // The grid is hidden only when the removal empties the list; otherwise it stays and is
            // refreshed in place.
            if (imagesArr.isEmpty()) {

                recyclerView.setVisibility(View.GONE);
                noPIcsRL.setVisibility(View.VISIBLE);
                editor.setVisibility(View.VISIBLE);
            }
        }
        super.onResume();
    }


    private boolean getPrefForInAPPPurchase(String key) {
        // This reads the same preferences file and key as MyworkActivity, so both screens agree on
        // the purchase state.
        SharedPreferences sp = getActivity().getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        boolean has_purchased = sp.getBoolean(key, false);

        return has_purchased;

    }


    public void getFromSdcard() {
        String path = "Army Boys Photo Suits 2019";
        // On Android 10 and later, the folder is nested under Pictures and the app_name string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = Environment.DIRECTORY_PICTURES + File.separator + getResources().getString(R.string.app_name) + "/" + path;
        }

        // The path is resolved against the root of external storage.
        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "/" + path);
        if (file.isDirectory()) {
            listFile = file.listFiles();
            // listFiles returns null on an I/O error; the method then returns with the list left
            // empty.
            if (listFile == null) {
                return;
            }
            // Files are sorted in ascending order of lastModified, and Long.compare avoids
            // overflow from subtracting the times. For example, files modified at 100, 300 and 200
            // sort as 100, 200, 300, and onCreateView later reverses them to 300, 200, 100.
            Arrays.sort(listFile, (first, second) -> Long.compare(first.lastModified(), second.lastModified()));
            for (int i = 0; i < listFile.length; i++) {
                imagesArr.add(listFile[i].getAbsolutePath());
                Log.e("images", imagesArr.get(i) + "");
            }
        }
        return;
    }

    @Override
    public void onItemClickSavedImage(View view, int resposition) {
        // The position is kept for startIntent and for the removal in onResume.
        this.resposition = resposition;


        if (!getPrefForInAPPPurchase("inApp")) {
            // If no interstitial has finished loading, the picture opens at once instead of
            // waiting.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                startIntent();
            }
        } else {
            startIntent();
        }

    }

    private void InitializeAds() {
        ////////// AdMob Initialization and Ads Showing///////////////////


        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // The banner becomes visible only after an ad has loaded.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        //////////Google Interstitial Ads Initializing//////////
        MobileAds.initialize(getContext(),
                getResources().getString(R.string.App_ID));

        mInterstitialAd = new InterstitialAd(getActivity());

        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.adinterstitial));


        requestAd();

        // Closing the ad starts loading the next one and then opens the tapped picture, so the
        // picture opens whether or not an ad was shown.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestAd();
                startIntent();
            }


        });

    }

    private void requestAd() {
        // A new request is made only when no ad is loaded and none is loading, so calls made while
        // one is pending add no duplicate.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            Log.e("clickCounter", "AdRequested");
        }
    }

    private void startIntent() {

        // The path is looked up at resposition, and "from_boy_dress" is always true from this
        // screen.
        Intent i = new Intent(getContext(), SavenShare.class);
        i.putExtra("image_path", imagesArr.get(resposition));
        i.putExtra("from_boy_dress", true);

        startActivity(i);
    }


}
