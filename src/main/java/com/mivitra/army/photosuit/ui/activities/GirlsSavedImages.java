/*
 * Lists the pictures saved in the app's girls-suits folder, newest first, in a two-column grid, or
 * shows an empty view with a button that opens Home_editor. Tapping a picture opens SavenShare
 * with its path, after an interstitial when ads are on. The tapped index is kept in resposition so
 * onResume can drop that entry when SavenShare.deletedgirl reports a deletion. Ads and the
 * interstitial are set up only when the "inApp" preference is false.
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

public class GirlsSavedImages extends Fragment implements MyWorkRVAdapter.ItemClickListener {
    public File[] listFile;
    public RecyclerView recyclerView;
    public ArrayList<String> imagesArr = new ArrayList<>();
    /**
     * Index into the newest-first imagesArr of the last tapped picture; set before SavenShare
     * opens and read by startIntent and onResume.
     */
    private int resposition;
    public MyWorkRVAdapter savedImageAdapter;
    public RelativeLayout noPIcsRL;
    private ImageView editor;
    public static Boolean dress;
    private View view;

    private DialogForInApp dgForinApp;


    //for Admob free version
    public AdView mAdView;
    private InterstitialAd mInterstitialAd;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = inflater.inflate(R.layout.activity_saved_images, container, false);
        recyclerView = view.findViewById(R.id.rv_savedimages);
        noPIcsRL = view.findViewById(R.id.rlnoview);
        editor = view.findViewById(R.id.edt);

        SavedImages.boyDel = false;

        dgForinApp = DialogForInApp.getInstance(getContext());


        // The in-app dialog appears only when the pro product check fails and the counter is
        // exactly minAdForinApp.
        if (!dgForinApp.checkinAppProVersionProductID() && DialogForInApp.counterForinApp == DialogForInApp.minAdForinApp) {
            dgForinApp.showInAppCustomDialog(getActivity(), true);
        }

        if (!getPrefForInAPPPurchase("inApp"))
            InitializeAds();

        imagesArr.clear();
        getFromSdcard();
        // A list read from the folder no longer holds a picture deleted before, so that flag is spent.
        SavenShare.deletedgirl = false;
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
            public void onClick(View v) {
                SharedPrefs.savePref(getActivity(), SharedPrefs.suits_backpress, false);

                SavedImages.fromFrame = true;
                Intent intent = new Intent(getActivity(), Home_editor.class);
                MainActivity.user_img = null;
                dress = true;
                intent.putExtra("girldress", dress);
                startActivity(intent);

            }
        });

        // The files are loaded oldest first and reversed here. The indices that resposition uses
        // refer to this reversed list.
        Collections.reverse(imagesArr);
        savedImageAdapter = new MyWorkRVAdapter(getContext(), imagesArr);
        savedImageAdapter.setClickListener(this);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(savedImageAdapter);
        recyclerView.setHasFixedSize(true);


        return view;
    }

    private boolean getPrefForInAPPPurchase(String purchase) {
        SharedPreferences prefs = getActivity().getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return prefs.getBoolean(purchase, false);
    }


    public void getFromSdcard() {

        // From Android Q on, the folder is Pictures/<app_name>/Army Girls Photo Suits 2019;
        // earlier it is just Army Girls Photo Suits 2019. Both sit under the external storage
        // root.
        String fileName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Environment.DIRECTORY_PICTURES + File.separator + getResources().getString(R.string.app_name) + "/Army Girls Photo Suits 2019" : "Army Girls Photo Suits 2019";

        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "/" + fileName);
        if (file.isDirectory()) {
            // listFiles returns null when the folder cannot be read, hence the check; a missing
            // folder leaves imagesArr empty.
            listFile = file.listFiles();
            if (listFile != null) {
                // Ascending by modification time: files changed at 300, 100 and 200 are listed
                // 100, 200, 300, and the reverse in onCreateView turns that into 300, 200, 100.
                Arrays.sort(listFile, (first, second) -> Long.compare(first.lastModified(), second.lastModified()));
                for (int i = 0; i < listFile.length; i++) {
                    imagesArr.add(listFile[i].getAbsolutePath());
                    // i lines up with imagesArr only because the list starts empty: onCreateView
                    // empties it before each call.
                    Log.e("images", "" + imagesArr.get(i));
                }
            }
        }
    }

    @Override
    public void onResume() {

        // Removes the entry at resposition, the picture last opened in SavenShare, because the
        // list has not been rebuilt since that tap.
        if (SavenShare.deletedgirl) {
            imagesArr.remove(resposition);
            savedImageAdapter.notifyDataSetChanged();
            SavenShare.deletedgirl = false;

            // Only the empty case is handled; the grid stays visible while pictures remain.
            if (imagesArr.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                noPIcsRL.setVisibility(View.VISIBLE);
                editor.setVisibility(View.VISIBLE);
            }
        }
        super.onResume();
    }

    @Override
    public void onItemClickSavedImage(View view, int position) {
        resposition = position;
        // The same preference check as in onCreateView, which decides whether InitializeAds
        // created mInterstitialAd.
        if (!getPrefForInAPPPurchase("inApp")) {
            // With an ad ready, onAdClosed calls startIntent after the user closes it; otherwise
            // the picture opens right away.
            if (mInterstitialAd.isLoaded())
                mInterstitialAd.show();
            else
                startIntent();
        } else
            startIntent();
    }

    private void InitializeAds() {
        mAdView = view.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        MobileAds.initialize(getActivity(), getResources().getString(R.string.App_ID));

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.adinterstitial));
        requestAd();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A new interstitial is requested before moving on, so one can be ready for the
                // next tap.
                requestAd();
                startIntent();
            }
        });
    }

    private void requestAd() {
        // No new request is made while an ad is loaded or loading.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.e("clickCounter", "AdRequested");
        }

    }

    private void startIntent() {
        Intent savenshare = new Intent(getContext(), SavenShare.class);
        // The path comes from the reversed list at resposition; the from_girl_dress extra is
        // always true here.
        savenshare.putExtra("image_path", imagesArr.get(resposition));
        savenshare.putExtra("from_girl_dress", true);
        startActivity(savenshare);
    }
}
