/*
 * A text-entry screen with a Colors/Fonts tab pager and an action-bar done button that returns to
 * the caller. Ads load only when the "inApp" flag in the "inAppPurchase" preferences is false, and
 * the remove-ad icon shows under the same condition. Tapping done first shows an interstitial if
 * one is loaded. That ad's close callback, or the lack of a loaded ad, leads to setTextImageview,
 * which sets RESULT_OK only for non-empty text and always finishes. The EditText and typeface are
 * kept in public static fields, so they outlive this activity instance.
 */
package com.mivitra.army.photosuit.ui.classes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.fragment.ColorFragment;
import com.mivitra.army.photosuit.ui.fragment.FontFragment;

public class textActivity extends AppCompatActivity {

    public static int shadowColor_last;
    /**
     * Stays null when the purchase flag is set, because InitializeAds is then never run.
     */
    private InterstitialAd mInterstitialAd;
    public static Typeface typeface;
    /**
     * Static so code outside this instance can read the typed text; it holds the view of the most
     * recently created instance.
     */
    public static EditText editText;
    public ImageView done_text;
    ImageView removeAd;
    DialogForInApp dgForinApp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionbar = getSupportActionBar();
        setContentView(R.layout.activity_text);

        setCustomActionBar();

        dgForinApp=DialogForInApp.getInstance(getApplicationContext());
        /**
         * for initializing ads
         *
         */

        if(!getPrefForInAPPPurchase("inApp")){
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InitializeAds();
                }
            }, 50);
        }




        ViewPager viewPager = findViewById(R.id.viewpager);
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        editText = findViewById(R.id.typetxt_edt);

        done_text = findViewById(R.id.done_textEd);
        done_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If mInterstitialAd is still null (purchase flag set, or a tap within the first
                // 50 ms), isLoaded throws and the catch finishes the screen directly.
                try {
                    showInterstitialAd();
                }catch (Exception e){
                    setTextImageview();
                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        return true;
    }


    private void setCustomActionBar(){
        ActionBar actionBar = getSupportActionBar();
        View cusView = getLayoutInflater().inflate(R.layout.actionbar_shareandsave, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.LEFT);


        /**
         *Set the removeAd ImageView*
         *
         */

        removeAd=cusView.findViewById(R.id.removeAD);
        removeAd.setImageResource(R.drawable.removead);


        TextView title = cusView.findViewById(R.id.tvTitle);
        title.setText("Text");
        // A missing or unreadable font asset leaves the title in its default typeface.
        try {
            Typeface robotoMedium = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
            title.setTypeface(robotoMedium);
        } catch (Exception ignored) {}
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(cusView, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        removeAd=cusView.findViewById(R.id.removeAD);
        // Uses the same flag as the ad gate in onCreate, so buyers see neither ads nor the
        // remove-ad icon.
        if(!getPrefForInAPPPurchase("inApp")){
            removeAd.setVisibility(View.VISIBLE);

        }
        else
        {
            removeAd.setVisibility(View.GONE);
        }
        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dgForinApp.showinAppPurchaseRealdialog(textActivity.this,dgForinApp.SKU_ITEM_Ads);
            }
        });


    }
    /**
     * Reads a boolean from the private "inAppPurchase" preferences file (mode 0 is MODE_PRIVATE)
     * and returns false when the key is absent.
     */
    private boolean getPrefForInAPPPurchase(String keyValue){
        SharedPreferences shref;
        boolean value;
        shref=getSharedPreferences("inAppPurchase",0);
        value=shref.getBoolean(keyValue,false);

        return value;
    }

    /**
     * Serves two tabs: position 0 is a ColorFragment titled Colors and position 1 is a
     * FontFragment titled Fonts. Positions outside 0–1 fall back to a ColorFragment and a null
     * title.
     */
    class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
        private Context mContext;

        public SimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new ColorFragment();
            } else if (position == 1) {
                return new FontFragment();
            } else {

                return new ColorFragment();
            }
        }


        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            switch (position) {
                case 0:
                    return "Colors";
                case 1:
                    return "Fonts";

            }
            return null;
        }
    }

    /**
     * Loads the banner and reveals it only in onAdLoaded. It then builds the interstitial and
     * wires its close event to setTextImageview, so the screen finishes after the ad is dismissed.
     */
    private void InitializeAds() {

        final AdView mAdView = findViewById(R.id.adView);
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
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                setTextImageview();

            }


        });
    }
    /**

     * Requests a interstitial ad.

     */

    private void requestAd() {

        // Skips the request while an ad is ready or already loading, so repeated calls don't start
        // overlapping loads.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {

            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            Log.e("clickCounter", "AdRequested");

        }

    }


    /**
     * With no loaded ad, the result step runs at once; with one, it runs later from onAdClosed.
     */
    private void showInterstitialAd() {

        if (mInterstitialAd.isLoaded()) {

            DialogForInApp.setCounterForinApp();
            mInterstitialAd.show();

        } else {

            setTextImageview();

        }

    }

    /**
     * Empty text shows a toast and finishes with no result, so the caller gets RESULT_CANCELED;
     * otherwise RESULT_OK is sent with an Intent that carries no extras.
     */
    private void setTextImageview() {

        if (editText.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "You did not select any text", Toast.LENGTH_LONG).show();
        } else {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);

        }

        finish();


    }
}
