package com.mivitra.army.photosuit.ui.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.adapters.new_adapter_frame;
import com.mivitra.army.photosuit.ui.classes.DialogForInApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Dress picker fragment. It follows the same grid, ad-slot and interstitial flow as
 * BgSelectionActivity, and always reports girldress as false.
 */
public class BoysDress extends Fragment implements new_adapter_frame.new_ItemClickListener {
    public static boolean startActivityForResult = false;
    public static final int ITEMS_PER_AD = 7;
    View view;
    private InterstitialAd mInterstitialAd;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    ProgressBar progressBar;
    private int[] Dress_thumbs = {R.drawable.dress_thumb_1,
            R.drawable.dress_thumb_2,
            R.drawable.dress_thumb_3,
            R.drawable.dress_thumb_4,
            R.drawable.dress_thumb_5,
            R.drawable.dress_thumb_6,
            R.drawable.dress_thumb_7,
            R.drawable.dress_thumb_8,
            R.drawable.dress_thumb_9,
            R.drawable.dress_thumb_10,
            R.drawable.dress_thumb_11,
            R.drawable.dress_thumb_12,
            R.drawable.dress_thumb_13,
            R.drawable.dress_thumb_14,
            R.drawable.dress_thumb_15,
            R.drawable.dress_thumb_16,
            R.drawable.dress_thumb_17,
            R.drawable.dress_thumb_18};
    /**
     * Holds URI strings, the Integer loadingAd for slots, and then AdViews. The adapter uses this
     * same list.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();
    private int mPosition;
    private long mLastClickTime = 0;
    static Boolean girldress = false;
    DialogForInApp dgForinApp;
    private Intent intent;
    private AdView mAdView;
    /**
     * Thumbnail URIs only, in Dress_thumbs order, so an index here is the "position" sent onward.
     */
    private List<String> imgList = new ArrayList<>();
    int index = 2;
    private int loadingAd = 1001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.dress_recycler, container, false);
        recyclerView = view.findViewById(R.id.recycler_vertical);
        progressBar = view.findViewById(R.id.progress_bar_banner);
        recyclerView.setHasFixedSize(true);
        // Reset on every view creation, so both launch paths report false.
        girldress = false;
        // Images must be in the list before placeholders are inserted, because slot indexes depend
        // on the list size.
        addImagesToRecycler();

        // Without a purchase, slots are reserved now and filled one second later. Purchasers get a
        // list of images only.
        if (!getPrefForInAPPPurchase("inApp")) {
            InitializeAds();
            addProgressbarForAds();
            new Handler().postDelayed(() -> {
                addBannerAds();
                loadBannerAds();
            }, 1000);
        }

        adapter = new new_adapter_frame(this, getActivity(), recyclerViewItems);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == new_adapter_frame.MENU_ITEM_VIEW_TYPE) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Inserts a loading placeholder at every position where a banner ad will go.
     */
    private void addProgressbarForAds() {
        // With 18 thumbnails, inserts land at 2, 9 and 16, and the list ends with 21 items. An
        // insert at i == size appends.
        for (int i = index; i <= recyclerViewItems.size(); i += ITEMS_PER_AD) {
            Log.e("onAdLoaded", "adIndex before ad load= " + i);
            recyclerViewItems.add(i, loadingAd);
        }
    }

    private boolean getPrefForInAPPPurchase(String PREF) {
        // Uses the same "inApp" key in the "inAppPurchase" file as the activities.
        SharedPreferences prefs = getContext().getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return prefs.getBoolean(PREF, false);
    }

    private void InitializeAds() {
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.adinterstitial));
        requestAd();

        // The selection is delivered only when the interstitial is dismissed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts loading the next interstitial before this one's result is handled.
                requestAd();
                // In result mode the flag is cleared here, as startIntent does, so a later
                // standalone launch opens the editor.
                if (startActivityForResult) {
                    startActivityForResult = false;
                    intent = new Intent();
                    girldress = false;
                    intent.putExtra("girldress", girldress);
                    intent.putExtra("position", mPosition);
                    Home_editor.showStickerFlags = false;
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    startIntent();
                }
            }
        });
    }

    private void requestAd() {
        // Skips the request if an ad is already loaded or still loading.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            Log.e("clickCounter", "AdRequested");
        }
    }

    private String resourceIdToUri(int resId) {
        // The result depends only on the package and resource id, so indexOf in imgList finds it
        // again.
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + getActivity().getPackageName() + "/" + resId).toString();
    }

    private void addImagesToRecycler() {
        try {
            // Cleared first so that recreating the view doesn't duplicate entries.
            recyclerViewItems.clear();
            imgList.clear();

            for (int count = 0; count < Dress_thumbs.length; count++) {
                String imgsUri = resourceIdToUri(Dress_thumbs[count]);
                recyclerViewItems.add(imgsUri);
                imgList.add(imgsUri);
            }
        } catch (Exception e) {

        }
    }

    private void addBannerAds() {
        // Loop through the items array and place a new banner ad in every ith position in
        // the items List.
        if (DressSuitSelectionActivity.activity != null) {
            for (int i = index; i <= recyclerViewItems.size(); i += ITEMS_PER_AD) {
                try {
                    final AdView adView = new AdView(DressSuitSelectionActivity.activity);
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adView.setAdUnitId(DressSuitSelectionActivity.activity.
                            getResources().
                            getString(R.string.largeadBanner));
                    // Replaces the placeholders in place. With 21 items, that is indexes 2, 9 and
                    // 16.
                    recyclerViewItems.set(i, adView);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Loads  banner ads in the items list.
     */
    private void loadBannerAds() {

        // Loads start from the first slot. Each later load starts from the previous one's
        // callback.
        loadBannerAd(index);

    }

    /**
     * Loads the banner ad at the given index, then the following ones one after another.
     */
    private void loadBannerAd(final int index) {

        if (index >= recyclerViewItems.size()) {
            return;
        }

        Object item = recyclerViewItems.get(index);
        // The item is an AdView once addBannerAds, which runs first in the same delayed block, has
        // made one. A slot it left as a placeholder is passed over like a failed load.
        if (!(item instanceof AdView)) {
            loadBannerAd(index + ITEMS_PER_AD);
            return;
        }
        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Next slot, for example 2 then 9 then 16. The chain stops when this reaches the
                // list size.
                int adIndex = index + ITEMS_PER_AD;

                Log.e("onAdLoaded", "adIndex = " + adIndex);

                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(adIndex);

                // Notify the adapter of the slot whose banner just loaded.
                adapter.notifyItemChanged(index);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous banner ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
                // A failure still moves on, so one bad slot doesn't stop later ones from loading.
                loadBannerAd(index + ITEMS_PER_AD);
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public void onItemClick(int pos, String imgsUri) {
        // Taps less than 1000 ms after the last accepted one are ignored.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Uses the list index rather than the adapter position, because ad slots shift positions.
        // An ignored tap doesn't change it.
        mPosition = getDrawablePosition(imgsUri);
        if (!getPrefForInAPPPurchase("inApp")) {
            // mInterstitialAd is set only when ads were initialised, which is the same preference
            // condition as this branch.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                DialogForInApp.setCounterForinApp();
            } else {
                startIntent();
            }
        } else {
            startIntent();
        }
    }

    private void startIntent() {
        // The standalone path opens the editor. The result path returns the choice to the caller,
        // clears the flag and finishes the host activity.
        if (!startActivityForResult) {
            intent = new Intent(getActivity(), Home_editor.class);
            girldress = false;
            intent.putExtra("girldress", girldress);
            intent.putExtra("position", mPosition);
            Home_editor.showStickerFlags = false;
            startActivity(intent);

        } else {
            intent = new Intent();
            girldress = false;
            intent.putExtra("girldress", girldress);
            intent.putExtra("position", mPosition);
            Home_editor.showStickerFlags = false;
            startActivityForResult = false;
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    private int getDrawablePosition(String imgUri) {
        // Returns -1 for a URI not in the thumbnail list.
        return imgList.indexOf(imgUri);
    }
}
