/*
 * Shows a two-column grid of 26 dress thumbnails, with banner ads mixed in when the in-app
 * purchase flag is not set. Each thumbnail is an android.resource URI string kept both in
 * recyclerViewItems, which the adapter displays, and in imgList, whose plain order turns a clicked
 * URI back into a dress index. Ad slots are first filled with a placeholder, swapped for AdView
 * objects a second later, then loaded one after another. A click may show an interstitial first;
 * afterwards the chosen index either goes back to the calling activity as a result or opens
 * Home_editor.
 */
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

public class GirlsDress extends Fragment implements new_adapter_frame.new_ItemClickListener {
    private View view;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private int mPosition;
    private Intent intent;
    /**
     * Order matters: a thumbnail's index here is the position sent to Home_editor or returned as a
     * result.
     */
    private int[] Dress_thumbs = {R.drawable.g_dress1_thumb,
            R.drawable.g_dress2_thumb,
            R.drawable.g_dress3_thumb,
            R.drawable.g_dress4_thumb,
            R.drawable.g_dress5_thumb,
            R.drawable.g_dress6_thumb,
            R.drawable.g_dress7_thumb,
            R.drawable.g_dress8_thumb,
            R.drawable.g_dress9_thumb,
            R.drawable.g_dress10_thumb,
            R.drawable.g_dress11_thumb,
            R.drawable.g_dress12_thumb,
            R.drawable.g_dress13_thumb,
            R.drawable.g_dress14_thumb,
            R.drawable.g_dress15_thumb,
            R.drawable.g_dress16_thumb,
            R.drawable.g_dress17_thumb,
            R.drawable.g_dress18_thumb,
            R.drawable.g_dress19_thumb,
            R.drawable.g_dress20_thumb,
            R.drawable.g_dress21_thumb,
            R.drawable.g_dress22_thumb,
            R.drawable.g_dress23_thumb,
            R.drawable.g_dress24_thumb,
            R.drawable.g_dress25_thumb,
            R.drawable.g_dress26_thumb
    };

    /**
     * Mixed list: String URIs for dresses, the Integer loadingAd as a placeholder, and AdView
     * objects for banners.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();
    private long mLastClickTime = 0;
    private List<String> imgList = new ArrayList<>();
    public static final int ITEMS_PER_AD = 7;
    /**
     * With ITEMS_PER_AD = 7 and 26 dresses, ad slots fall at 2, 9, 16, 23 and 30.
     */
    private int index = 2;
    private ProgressBar progressBar;
    private AdView mAdView;

    /**
     * Static; every assignment in this class sets it to true, and its value is sent as the
     * girldress extra.
     */
    static Boolean girldress = true;
    private InterstitialAd mInterstitialAd;
    /**
     * Stored in the list as a placeholder slot until addBannerAds replaces it.
     */
    private int loadingAd = 1001;
    /**
     * Read by onAdClosed and startIntent; when true the pick is returned to the caller instead of
     * opening the editor, and both paths reset it to false.
     */
    public static boolean startActivityForResult = false;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dress_recycler, container, false);
        recyclerView = view.findViewById(R.id.recycler_vertical);
        progressBar = view.findViewById(R.id.progress_bar_banner);
        recyclerView.setHasFixedSize(true);
        girldress = true;

        addImagesToRecycler();

        // A missing "inApp" key reads as false, so ads are set up by default.
        if (!getPrefForInAPPPurchase("inApp")) {
            InitializeAds();
            addProgressbarForAds();
            // Banner AdViews are built a second later, after the adapter below is attached with
            // placeholders in the ad slots; an OutOfMemoryError while loading them finishes the
            // host activity.
            new Handler().postDelayed(() -> {
                addBannerAds();
                try {
                    loadBannerAds();
                } catch (OutOfMemoryError ooME) {
                    getActivity().finish();
                }

            }, 1000);
        }

        // The adapter gets the same list object, so later in-place replacements appear once the
        // adapter is notified of that position.
        adapter = new new_adapter_frame(GirlsDress.this, getActivity(), recyclerViewItems);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // dress thumbnails (view type 0) take one column, ads span the full row
                if (adapter.getItemViewType(position) == new_adapter_frame.MENU_ITEM_VIEW_TYPE) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        return view;
    }

    private boolean getPrefForInAPPPurchase(String purchase) {
        SharedPreferences prefs = getContext().getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return prefs.getBoolean(purchase, false);
    }


    private void InitializeAds() {

        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // The banner is made visible only after an ad has loaded.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.adinterstitial));
        requestAd();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    // The catch finishes the activity but does not return, so the result or editor
                    // branch below still runs.
                    requestAd();
                } catch (NullPointerException nse) {
                    getActivity().finish();
                }
                // When opened for a result, the chosen position goes back to the caller once the
                // ad closes, and the flag is cleared as startIntent does. Otherwise the editor is
                // started.
                if (startActivityForResult) {
                    startActivityForResult = false;
                    intent = new Intent();
                    intent.putExtra("position", mPosition);
                    girldress = true;
                    intent.putExtra("girldress", girldress);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    startIntent();
                }
            }
        });
    }

    private void requestAd() {
        // Skips a new request while an ad is ready or loading, so repeated calls do not stack
        // requests.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.e("clickCounter", "AdRequested");
        }

    }

    private String resourceIdToUri(int resourceId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + getContext().getPackageName() + "/" + resourceId).toString();
    }


    private void addImagesToRecycler() {
        // Both lists are cleared first so a recreated view does not duplicate the 26 entries.
        try {
            recyclerViewItems.clear();
            imgList.clear();
            for (int i = 0; i < Dress_thumbs.length; i++) {
                String image = resourceIdToUri(Dress_thumbs[i]);
                recyclerViewItems.add(image);
                imgList.add(image);
            }

        } catch (Exception exception) {
        }
    }

    private void addProgressbarForAds() {
        // Trace with 26 dresses: insert at 2 (size 27), 9 (28), 16 (29), 23 (30); then 30 equals
        // the size and the placeholder is appended (31); 37 exceeds 31 and the loop stops. Each
        // insert shifts later items by one, which leaves six dresses between slots.
        for (int i = index; i <= recyclerViewItems.size(); i += ITEMS_PER_AD) {
            recyclerViewItems.add(i, loadingAd);
        }
    }


    private void addBannerAds() {
        // Without DressSuitSelectionActivity.activity no AdView is made and the Integer
        // placeholders stay.
        if (DressSuitSelectionActivity.activity != null) {
            // set() keeps the size, so the indices match addProgressbarForAds: 2, 9, 16, 23, 30
            // for 31 items. A failure building one view leaves that placeholder.
            for (int i = index; i <= recyclerViewItems.size(); i += ITEMS_PER_AD) {

                try {
                    final AdView adView = new AdView(DressSuitSelectionActivity.activity);
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adView.setAdUnitId(DressSuitSelectionActivity.activity.getResources().getString(R.string.largeadBanner));
                    // The adapter is not notified here; a slot is refreshed only by
                    // notifyItemChanged after its banner loads.
                    recyclerViewItems.set(i, adView);

                } catch (Exception ex) {
                }
            }
        }
    }

    private void loadBannerAds() {
        loadBannerAd(index);
    }

    /**
     * Loads banners one at a time: the next slot, index + 7, starts only when this one loads or
     * fails, and the chain ends once index passes the end of the list.
     */
    private void loadBannerAd(final int index) {
        if (index >= recyclerViewItems.size()) {
            return;
        }
        Object item = recyclerViewItems.get(index);
        // A slot that addBannerAds left as a placeholder is passed over like a failed load.
        if (!(item instanceof AdView)) {
            loadBannerAd(index + ITEMS_PER_AD);
            return;
        }
        final AdView adView = (AdView) item;

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loadBannerAd(index + ITEMS_PER_AD);
                // Refreshes the slot whose banner has just loaded.
                adapter.notifyItemChanged(index);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadBannerAd(index + ITEMS_PER_AD);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onItemClick(int position, String res) {
        // Taps within 1000 ms of the last accepted tap are ignored, so a double tap cannot show
        // the ad or start the editor twice.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // imgList has no ad entries, so this is the dress index 0 to 25; indexOf gives -1 for a
        // URI not in the list.
        mPosition = getDrawablePosition(res);


        if (!getPrefForInAPPPurchase("inApp")) {
            // When an interstitial is shown, onAdClosed carries on the flow after the user closes
            // it.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                DialogForInApp.setCounterForinApp();
            } else {
                startIntent();
            }
        } else
            startIntent();

    }

    private void startIntent() {
        // The editor path opens Home_editor with the dress index. The result path returns the
        // index with RESULT_OK and finishes the host activity. Both clear showStickerFlags.
        if (!startActivityForResult) {
            intent = new Intent(getActivity(), Home_editor.class);
            girldress = true;
            intent.putExtra("girldress", girldress);
            Home_editor.showStickerFlags = false;
            intent.putExtra("position", mPosition);
            startActivity(intent);
        } else {
            intent = new Intent();
            girldress = true;
            intent.putExtra("girldress", girldress);
            intent.putExtra("position", mPosition);
            startActivityForResult = false;
            Home_editor.showStickerFlags = false;
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }


    private int getDrawablePosition(String imgPath) {
        return imgList.indexOf(imgPath);
    }


}
