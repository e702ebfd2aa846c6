/*
 * Shows a two-column grid of background thumbnails and passes the index of the chosen one either
 * to the editor screen or back to the caller. onCreate sets up the action bar and, only while the
 * "inApp" preference is false, the top banner and the interstitial. It then fills the grid with
 * resource URIs and puts loading placeholders at every seventh slot, starting at index 2. One
 * second later those placeholders become banner views, which load one at a time, each load
 * starting the next. A tap stores the thumbnail's index in mPosition; if an interstitial is ready
 * it is shown and navigation waits for onAdClosed, otherwise startIntent runs at once.
 */
package com.mivitra.army.photosuit.ui.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.adapters.new_adapter_frame;
import com.mivitra.army.photosuit.ui.classes.DialogForInApp;

import java.util.ArrayList;
import java.util.List;

public class BgSelectionActivity extends AppCompatActivity implements new_adapter_frame.new_ItemClickListener {
    public static boolean startActivityForResult = false;
    /**
     * When true, a pick goes back to the caller as RESULT_OK with a "position" extra and the
     * activity finishes; when false, the editor opens instead. startIntent clears it after
     * returning a result.
     */
    public static boolean startActivityForResult1 = false;
    /**
     * Distance between ad slots in the item list; starting from index 2, the slots fall at 2, 9,
     * 16 and 23.
     */
    public static final int ITEMS_PER_AD = 7;
    static boolean indication;
    private InterstitialAd mInterstitialAd;
    AdView mAdView;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * The "position" sent onward is an index into this array, because imgList is built from it in
     * the same order.
     */
    public static int[] bg_thumbs = {R.drawable.back_1, R.drawable.back_2, R.drawable.back_4, R.drawable.back_5,
            R.drawable.back_10, R.drawable.back_11, R.drawable.back_12,
            R.drawable.back_13, R.drawable.back_14, R.drawable.back_15,
            R.drawable.back_16, R.drawable.back_17, R.drawable.back_18,
            R.drawable.back_19, R.drawable.back_20, R.drawable.back_21,
            R.drawable.back_22, R.drawable.back_23, R.drawable.back_24,
            R.drawable.back_25, R.drawable.back_26, R.drawable.back_27,
            R.drawable.back_28, R.drawable.back_29};

    /**
     * Holds what the grid shows: URI strings for thumbnails, the boxed loadingAd value as a
     * placeholder, and later AdView objects at those same slots.
     */
    private List<Object> mRecyclerViewItemsList = new ArrayList<>();
    /**
     * Holds URIs only, in bg_thumbs order, so an index here equals the index in bg_thumbs no
     * matter where the ad slots fall.
     */
    private List<String> imgList = new ArrayList<>();
    private int mPosition;
    private long mLastClickTime = 0;
    DialogForInApp dgForinApp;
    private Intent intent;
    ImageView removeAd;
    /**
     * Boxed into the item list at each ad slot until a banner view replaces it.
     */
    private int loadingAd = 1001;
    /**
     * First ad slot. addProgressbarForAds, addBannerAds and the first loadBannerAd call all start
     * from it, so all three agree on which slots hold ads.
     */
    private int index = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, which is why the view is set only after it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = getLayoutInflater().inflate(R.layout.bg_recycler, null);
        rootView.setKeepScreenOn(true);
        setContentView(rootView);
        setCustomActionBar();

        dgForinApp = DialogForInApp.getInstance(getApplicationContext());
        // Without a stored true value for "inApp", both the banner and the interstitial are set
        // up; otherwise mAdView and mInterstitialAd stay null, which the null checks below rely
        // on.
        if (!getPrefForInAPPPurchase("inApp")) {
            InitializeAds();
        }
        recyclerView = findViewById(R.id.recycler_vertical);
        recyclerWithLoadingForBanner();
    }

    private void setCustomActionBar() {
        ActionBar actionBar = getSupportActionBar();
        View actionBarView = getLayoutInflater().inflate(R.layout.actionbar_shareandsave, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
        ImageView removeAD = actionBarView.findViewById(R.id.removeAD);
        removeAD.setImageResource(R.drawable.removead);
        TextView tv = actionBarView.findViewById(R.id.tvTitle);
        tv.setText("Backgrounds");
        try {
            // A missing or unreadable font is swallowed, and the title keeps the default typeface.
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
            tv.setTypeface(tf);
        } catch (Exception e) {
        }
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(actionBarView, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        removeAd = actionBarView.findViewById(R.id.removeAD);
        // The remove-ads button shows only while no purchase is stored.
        if (!getPrefForInAPPPurchase("inApp")) {
            removeAd.setVisibility(View.VISIBLE);
        } else {
            removeAd.setVisibility(View.GONE);
        }
        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dgForinApp.showinAppPurchaseRealdialog(BgSelectionActivity.this, DialogForInApp.SKU_ITEM_Ads);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow enabled in setCustomActionBar behaves like back, so it also clears
                // the sticker flag.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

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
        // Starts loading the first interstitial right away, so one may be ready by the first tap.
        requestAd();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next interstitial before leaving, then carries out the navigation
                // that onItemClick held back while the ad was on screen.
                requestAd();
                if (startActivityForResult1) {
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
        // Skips the request when an ad is already loaded or loading, so the calls from setup and
        // onAdClosed never overlap.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            Log.e("clickCounter", "AdRequested");
        }
    }

    private String resourceIdToUri(int resId) {
        // Builds an android.resource string from the package name and the id. Distinct drawables
        // have distinct ids, so each thumbnail gets a unique string that also serves as its lookup
        // key in imgList.
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + getPackageName() + "/" + resId).toString();
    }

    @Override
    public void onItemClick(int pos, String imgsUri) {
        // Ignores a tap that comes less than 1000 ms after the last accepted one, so a double tap
        // can't show two ads or open the editor twice. elapsedRealtime doesn't jump when the wall
        // clock changes.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Resolves the index from the URI rather than the adapter position, because ad slots shift
        // adapter positions. An ignored tap leaves the pick waiting for the ad unchanged.
        mPosition = getDrawablePosition(imgsUri);
        if (!getPrefForInAPPPurchase("inApp")) {
            // mInterstitialAd is null when ads were never set up. When an ad is shown, navigation
            // is left to onAdClosed; otherwise the editor opens with no ad.
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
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
        // Outside result mode, this activity stays under the editor in the back stack. In result
        // mode the flag is cleared, so the next launch opens the editor by default.
        if (!startActivityForResult1) {
            intent = new Intent(this, Home_editor.class);
            intent.putExtra("position", mPosition);
            Home_editor.showStickerFlags = false;
            startActivity(intent);
        } else {
            intent = new Intent();
            intent.putExtra("position", mPosition);
            startActivityForResult1 = false;
            Home_editor.showStickerFlags = false;
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private int getDrawablePosition(String imgUri) {
        // Returns -1 for a URI that isn't in the list; because the URIs are unique, a match is
        // exact.
        return imgList.indexOf(imgUri);
    }

    private boolean getPrefForInAPPPurchase(String PREF) {
        // A missing preference reads as false, so ads show until a purchase is stored.
        SharedPreferences prefs = getSharedPreferences("inAppPurchase", MODE_PRIVATE);
        return prefs.getBoolean(PREF, false);
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Placeholders are boxed integers and thumbnails are strings, so only the banners made by
        // addBannerAds are destroyed.
        for (Object item : mRecyclerViewItemsList) {
            if (item instanceof AdView) {
                ((AdView) item).destroy();
            }
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        // When the ads product is owned, the banner is hidden and its listener removed, so a late
        // onAdLoaded can't make it visible again.
        if (dgForinApp.checkinAppAdsProductID()) {
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
                mAdView.setAdListener(null);
            }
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

    private void addBannerAds() {
        // Loop through the items array and place a new banner ad in every ith position in
        // the items List.


        new AsyncTask<Integer, Void, Integer>() {
            @Override
            protected Integer doInBackground(Integer... integers) {
                // Replaces the placeholders made by addProgressbarForAds at the same indexes. With
                // 24 thumbnails, the list has 28 items and this loop visits 2, 9, 16 and 23. The
                // views are made and the list the grid reads is changed on the main thread, before
                // onPostExecute runs there.
                runOnUiThread(() -> {
                    for (int i = index; i <= mRecyclerViewItemsList.size(); i += ITEMS_PER_AD) {
                        final AdView adView = new AdView(BgSelectionActivity.this);
                        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        adView.setAdUnitId(getResources().getString(R.string.largeadBanner));
                        // set keeps the list at 28 items, so no adapter positions shift. The
                        // adapter hears about each slot only when its banner loads.
                        mRecyclerViewItemsList.set(i, adView);
                    }
                });
                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // Starts the load chain at the first slot once the banner views exist.
                loadBannerAd(index);
            }
        }.execute();
    }

    /**
     * Loads the banner ad at the given index, then the following ones one after another.
     */
    private void loadBannerAd(final int index) {

        // Ends the chain: after slot 23 the next call asks for 30, which is past the 28 items.
        if (index >= mRecyclerViewItemsList.size()) {
            return;
        }

        Object item = mRecyclerViewItemsList.get(index);
        // Every slot reached from index in steps of ITEMS_PER_AD was set to an AdView by
        // addBannerAds; anything else stops here with a ClassCastException.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad"
                    + " ad.");
        }
        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(index + ITEMS_PER_AD);

                // Notify the adapter of the slot whose banner just loaded.
                adapter.notifyItemChanged(index);
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void recyclerWithLoadingForBanner() {
        GridLayoutManager manager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of MENU_ITEM_VIEW_TYPE take one of the two columns; every other view type,
                // the ad slots included, spans the whole row. The adapter field is read at layout
                // time, after it has been assigned below.
                if (adapter.getItemViewType(position) == new_adapter_frame.MENU_ITEM_VIEW_TYPE) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });

        recyclerView.setLayoutManager(manager);

        // Each URI goes into both lists before any placeholders are inserted, so imgList keeps
        // plain thumbnail indexes.
        for (int count = 0; count < bg_thumbs.length; count++) {
            String imgsUri = resourceIdToUri(bg_thumbs[count]);
            mRecyclerViewItemsList.add(imgsUri);
            imgList.add(imgsUri);
        }

        // Placeholders are inserted even when ads are off, so the slots appear in the grid either
        // way.
        addProgressbarForAds();
        recyclerView.setHasFixedSize(true);

        adapter = new new_adapter_frame(this, this, mRecyclerViewItemsList);
        recyclerView.setAdapter(adapter);

        // Banners replace the placeholders one second after setup, and the purchase flag is read
        // again at that moment.
        new Handler().postDelayed(() -> {
            if (!getPrefForInAPPPurchase("inApp")) {
                addBannerAds();
            }
        }, 1000);
    }

    /**
     * Inserts a loading placeholder at every position where a banner ad will go.
     */
    private void addProgressbarForAds() {
        // The bound grows as items are inserted. With 24 thumbnails this inserts at 2 (size 25), 9
        // (26), 16 (27) and 23 (28); then 30 exceeds 28 and the loop stops.
        for (int i = index; i <= mRecyclerViewItemsList.size(); i += ITEMS_PER_AD) {
            Log.e("onAdLoaded", "adIndex before ad load= " + i);
            mRecyclerViewItemsList.add(i, loadingAd);
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the editor's sticker flag before the normal back navigation, as startIntent does.
        Home_editor.showStickerFlags = false;
        super.onBackPressed();
    }
}
