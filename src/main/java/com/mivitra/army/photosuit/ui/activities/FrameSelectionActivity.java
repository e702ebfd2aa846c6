/*
 * Lists frame thumbnails from an asset folder in a two-column grid with full-width banner ads
 * mixed in, and passes the chosen frame's index on to FramesActivity. addImagesToRecycler fills
 * both mRecyclerViewItems (the adapter data) and imgList (frame URIs only). addProgressbarForAds
 * then inserts the loadingAd placeholder every ITEMS_PER_AD slots starting at index. One second
 * later, addBannerAds swaps those placeholders for AdView objects and loads them one after
 * another. Taps are mapped back to imgList by URI, so inserted ads never shift frame numbers.
 * Users without "inApp" go through a rewarded video unless the saved reward preference is already
 * true.
 */
package com.mivitra.army.photosuit.ui.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.adapters.new_adapter_frame;
import com.mivitra.army.photosuit.ui.classes.DialogForInApp;
import com.mivitra.army.photosuit.ui.classes.fb_events;
import com.mivitra.army.photosuit.ui.constant.Constant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FrameSelectionActivity extends AppCompatActivity implements new_adapter_frame.new_ItemClickListener {

    /**
     * Spacing between ad slots; starting from index 2 the slots fall at 2, 9, 16 and so on.
     */
    public final static int ITEMS_PER_AD = 7;


    /**
     * Holds String frame URIs, Integer loadingAd placeholders and later AdView objects; the
     * adapter receives this same list instance.
     */
    private List<Object>mRecyclerViewItems=new ArrayList<>();
    private RecyclerView.Adapter adapter;
    /**
     * Integer marker for a slot that will later receive a banner AdView.
     */
    private int loadingAd = 1001;
    /**
     * List position of the first ad slot.
     */
    private int index = 2;

    /**
     * Static mode switches set by other screens: startActivityForResult decides what the
     * interstitial's onAdClosed does, and startActivityForResult1 decides what startIntent does
     * and is reset after use.
     */
    public static boolean startActivityForResult = false;
    public static boolean startActivityForResult1 = false;
    private Intent intent;
    private RecyclerView recyclerView;
    private ImageView removeAd ;
    private InterstitialAd mInterstitialAd;
    /**
     * Frame URIs in asset order with no ad entries; a URI's index here is the frame position sent
     * onward.
     */
    private List<String>imgList =new ArrayList<>();
    private int mPosition;
    static boolean indication=false;
    private long mLastClickTime = 0;
    private RewardedAd rewardedAd;
    /**
     * Read only once, in onCreate, so a reward earned later affects this screen only through
     * startIntent and later instances.
     */
    private boolean freead_rew;
    private AdView mAdView;
    private DialogForInApp dgForinApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
        View view = layoutInflaterAndroid.inflate(R.layout.bg_recycler, null);
        view.setKeepScreenOn(true);
        setContentView(view);
        setCustomActionBar();
        dgForinApp = DialogForInApp.getInstance(getApplicationContext());
       freead_rew= SharedPrefs.getBoolean(FrameSelectionActivity.this,SharedPrefs.adfree_rew_adapter);
        // Without the "inApp" flag the banner, interstitial and rewarded ad are all prepared; with
        // it rewardedAd stays null, and onItemClick never reaches the dialog that uses it.
        if (!getPrefForInAPPPurchase("inApp")){
            InitializeAds();
            rewardedAd = new RewardedAd(this,
                    getResources().getString(R.string.rewardedVideo));
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                }

                @Override
                public void onRewardedAdFailedToLoad(LoadAdError error) {

                    super.onRewardedAdFailedToLoad(error);
                }
            };
            rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        }
        // Must be assigned before recyclerWithLoadingForBanner, which sets its layout manager and
        // adapter.
        recyclerView = findViewById(R.id.recycler_vertical);

        recyclerWithLoadingForBanner();
        fb_events.initializeFB(this);
    }

    /**
     * Replaces the default title with a custom view holding a "Frames" label and a remove-ads
     * button that opens the purchase dialog for SKU_ITEM_Ads. If the font asset cannot be loaded,
     * the default typeface is kept.
     */
    private void setCustomActionBar() {
        ActionBar mActionBar = getSupportActionBar();
        LayoutInflater mInflater = getLayoutInflater();
        @SuppressLint("InflateParams")
        View mCustomView = mInflater.inflate(R.layout.actionbar_shareandsave, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
        ImageView removeAdIcon = mCustomView.findViewById(R.id.removeAD);
        removeAdIcon.setImageResource(R.drawable.removead);
        TextView mTitleTextView = mCustomView.findViewById(R.id.tvTitle);
        mTitleTextView.setText("Frames");
        try {
            mTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arial.ttf"));
        }catch (Exception e) {

        }

        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mCustomView, params);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        removeAd = mCustomView.findViewById(R.id.removeAD);
        if (!getPrefForInAPPPurchase("inApp")) {
            removeAd.setVisibility(View.VISIBLE);

        }else {
            removeAd.setVisibility(View.GONE);
        }
        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dgForinApp.showinAppPurchaseRealdialog(FrameSelectionActivity.this, DialogForInApp.SKU_ITEM_Ads);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {

            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //For initializing interstitial ads
    private void InitializeAds() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        MobileAds.initialize(this, getResources().getString(R.string.App_ID));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.adinterstitial));
        requestAd();
        // On close the next interstitial is requested, then either the position is returned to the
        // caller or FramesActivity is opened.
        mInterstitialAd.setAdListener(new  AdListener() {
            @Override
            public void onAdClosed() {
                requestAd();
                if (startActivityForResult) {
                    intent = new Intent();
                    intent.putExtra("position", mPosition);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {

                    startIntent();
                }
            }
        });
    }

    private void requestAd() {
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.e("clickCounter", "AdRequested");
        }
    }

    /**
     * Builds an android.resource URI string for a resource ID in this package.
     */
    private String resourceIdToUri(int resourceId) {
        return Uri.parse("android.resource://" + getPackageName() + "/" + resourceId).toString();
    }

    @Override
    public void onItemClick(int itemPos, String imageName) {
        // A tap less than 1000 ms after the last accepted tap is ignored and leaves mPosition as it
        // was.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mPosition = getDrawablePosition(imageName);
        mLastClickTime  = SystemClock.elapsedRealtime();
        if (!getPrefForInAPPPurchase("inApp")) {
            // Users who earned the reward skip the video; everyone else gets the rewarded dialog
            // first.
            if (freead_rew) {
                startIntent();
            }
            else {
                showRewardedVideoDialog();
            }
        } else {
            startIntent();
        }
    }

    /**
     * Either opens FramesActivity with the position or returns it as a RESULT_OK result to the
     * activity that started this one; both paths clear showStickerFlags and finish this screen.
     */
    private void startIntent() {

        if (!startActivityForResult1) {
            intent = new Intent(FrameSelectionActivity.this, FramesActivity.class);
            intent.putExtra("position", mPosition);
            FramesActivity.showStickerFlags = false;
            startActivity(intent);
            finish();
        } else {
            intent = new Intent();
            intent.putExtra("position", mPosition);
            startActivityForResult1 = false;
            FramesActivity.showStickerFlags = false;
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Returns -1 when the name is not in imgList.
     */
    private int getDrawablePosition(String name) {
        int pos = imgList.indexOf(name);
        return pos;
    }

    private boolean getPrefForInAPPPurchase(String prefernce_name) {
        SharedPreferences preferences = FrameSelectionActivity.this.getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return preferences.getBoolean(prefernce_name, false);
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }

        // Once the ads product is owned, the banner is hidden and its listener removed, so a late
        // onAdLoaded cannot make it visible again.
        if (dgForinApp.checkinAppAdsProductID()) {
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
                mAdView.setAdListener(null);
            }
        }

        // Rebinds all items when the reward unlock applies, so the adapter can redraw its rows.
        if(!getPrefForInAPPPurchase("inApp") && freead_rew) {
            if(adapter != null)
                adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }


    /**
     * onPostExecute, on the main thread, overwrites each placeholder slot with a new AdView at the
     * same positions addProgressbarForAds used, notifies the adapter of each, and starts the
     * sequential load chain at index.
     */
    private void addBannerAds() {
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {
            @Override
            protected Integer doInBackground(Integer... voids) {
                return 0;
            }

            @Override
            protected void onPostExecute(Integer nativeAdIndex) {
                super.onPostExecute(nativeAdIndex);
                for (int i = index; i <= mRecyclerViewItems.size(); i += ITEMS_PER_AD) {
                    AdView adView = new AdView(FrameSelectionActivity.this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(getResources().getString(R.string.largeadBanner));
                    mRecyclerViewItems.set(i, adView);
                    adapter.notifyItemChanged(i);
                }
                loadBannerAd(index);
            }
        };
        task.execute();
    }

    /**
     * Loads the AdView at index. Only its onAdLoaded notifies the adapter about this slot and starts
     * the next slot at index + ITEMS_PER_AD, so a failed load ends the chain, and so does an index
     * past the end of the list.
     */
    private void loadBannerAd(int index) {
        if (index >= mRecyclerViewItems.size()) {
            return;
        }
        Object item = mRecyclerViewItems.get(index);
        // Every ad slot must already hold an AdView by now; anything else throws.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }
        final AdView adView = (AdView) item;
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loadBannerAd(index + ITEMS_PER_AD);
                adapter.notifyItemChanged(index);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The order matters: frames are added first, because placeholder positions depend on the list
     * size, and the adapter is built after, so it sees the full list. Banners are created 1000 ms
     * later, and only for users without "inApp".
     */
    private void recyclerWithLoadingForBanner() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2,
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A frame cell takes one of the two columns; every other type spans the full width.
                // The adapter field is read lazily, so it must be set before the first layout
                // pass.
                switch (adapter.getItemViewType(position)) {
                    case new_adapter_frame.MENU_ITEM_VIEW_TYPE:
                        return 1;
                    case new_adapter_frame.BANNER_AD_VIEW_TYPE:
                        return 2;
                    default:
                        return 2;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        addImagesToRecycler();
        addProgressbarForAds();
        recyclerView.setHasFixedSize(true);
        adapter = new new_adapter_frame(FrameSelectionActivity.this,this, mRecyclerViewItems);
        recyclerView.setAdapter(adapter);

        new Handler().postDelayed(() -> {
            if (!getPrefForInAPPPurchase("inApp")){
            addBannerAds();
            }
        },1000);
    }


    /**
     * The list grows by one with each insert, so the bound moves too. With 10 frames, inserts
     * happen at 2 (size 11) and at 9 (size 12), then 16 exceeds 12 and the loop stops.
     */
    private void addProgressbarForAds() {
        for (int i = index; i <= mRecyclerViewItems.size(); i += ITEMS_PER_AD) {
            Log.e("onAdLoaded", "adIndex before ad load= " + i);
            mRecyclerViewItems.add(i, loadingAd);
        }
    }


    /**
     * Both lists are cleared and rebuilt. Names come from the 1-based listing position, not the
     * real file name: a third entry ending in WEBP becomes "fthumb3" + WEBP. The extension check
     * takes the text from the first dot, so "a.b.webp" does not match. An IOException leaves both
     * lists empty.
     */
    private void addImagesToRecycler() {
        List<String>mFetchedValues=new ArrayList<>();
        mRecyclerViewItems.clear();
        imgList.clear();
        String assetFolder=Constant.cakeFramesAssetFolder;
        String mInitialURI="file:///android_asset/"+assetFolder+"";
        String mFinalURI;
        try {
            String[] list= getAssets().list(assetFolder);
            for (int i=1;i<=list.length;i++){
                if (list[i-1].substring(list[i-1].indexOf(".")).equals(Constant.WEBP)){
                    mFetchedValues.add("fthumb"+i+Constant.WEBP);
                }
            }
            for (String item : mFetchedValues) {
                mFinalURI = mInitialURI + File.separator + item;
                mRecyclerViewItems.add(mFinalURI);
                imgList.add(mFinalURI);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        FramesActivity.showStickerFlags = false;
        // Left without a choice: the next picker opens the editor again instead of answering.
        startActivityForResult1 = false;

        if(FramesActivity.back){
            startActivity(new Intent(FrameSelectionActivity.this, MainActivity.class));
            FramesActivity.back = false;
        }
        super.onBackPressed();

    }

    /**
     * Replaces rewardedAd with a freshly loaded one, so the next dialog click has an ad to show.
     */
    public RewardedAd createAndLoadRewardedAd() {
        rewardedAd = new RewardedAd(this,
                getResources().getString(R.string.rewardedVideo));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError error) {

            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }

    /**
     * Builds a borderless, title-less dialog that closes only through its close button or the
     * video button.
     */
    private void showRewardedVideoDialog() {
        final Dialog dialog = new Dialog(FrameSelectionActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.rewarded_dialog_frames);
        ImageView dialogClose = dialog.findViewById(R.id.close);
        dialogClose.setOnClickListener(view -> {
            dialog.dismiss();
        });
        ImageView btnRewardVideo = dialog.findViewById(R.id.videoBottomLayout);
        btnRewardVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fb_events.firebase_events("reward_video_frame_selection");
                // If the ad is not loaded yet, a toast is shown; either way the dialog is
                // dismissed right after the show call.
                if (rewardedAd.isLoaded()) {
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            createAndLoadRewardedAd();
                        }

                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem reward) {
                            // Saving the preference makes later instances read freead_rew as true
                            // and skip this dialog.
                            SharedPrefs.savePref(FrameSelectionActivity.this, SharedPrefs.adfree_rew_adapter, true);
                            startIntent();
                            dialog.dismiss();
                        }

                        @Override
                        public void onRewardedAdFailedToShow(AdError adError) {
                        }
                    };
                    rewardedAd.show(FrameSelectionActivity.this, adCallback);
                } else {
                    Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                    Toast.makeText(FrameSelectionActivity.this, "The rewarded ad wasn't loaded yet", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();

            }
        });


        // Showing a dialog on a finishing activity would attach it to a window that is going away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

}
