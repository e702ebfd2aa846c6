/*
 * Hosts a three-tab screen of saved pictures, with a ViewPager fed by the inner pager adapter and
 * titled through TabLayout. onCreate first builds a custom action bar with a remove-ads button,
 * then may show an in-app offer, then wires the tabs. The adapter builds SavedImages,
 * GirlsSavedImages or FrameSavedImages for each position and stores the latest instance in the
 * public fields si, gi and fi. The remove-ads button and its click both depend on the "inApp" flag
 * in the "inAppPurchase" preferences. Back and the up arrow both start MainActivity before this
 * screen finishes.
 */
package com.mivitra.army.photosuit.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.adapters.MyWorkRVAdapter;
import com.mivitra.army.photosuit.ui.classes.DialogForInApp;

public class MyworkActivity extends AppCompatActivity implements MyWorkRVAdapter.ItemClickListener {

    ViewPager viewPager;
    SimpleFragmentPagerAdapter adapter;
    public FrameSavedImages fi;
    public GirlsSavedImages gi;
    public SavedImages si;
    public static int current_tab;
    public static boolean startActivityForResult = false;

    AdView mAdView;
    ImageView removeAd;
    DialogForInApp dgForinApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        setCustomActionBar();
        // The shared instance must be stored here, because onResume calls it without a null check
        // and always runs after onCreate.
        dgForinApp = DialogForInApp.getInstance(getApplicationContext());

        if (!dgForinApp.checkinAppProVersionProductID()) {

            // The offer appears only when the counter exactly equals the minimum; nothing in this
            // class changes either value.
            if (DialogForInApp.counterForinApp == DialogForInApp.minAdForinApp) {

                dgForinApp.showInAppCustomDialog(MyworkActivity.this, true);
            }


        }


        TabLayout tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        adapter = new SimpleFragmentPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager reads its tab titles from the adapter's getPageTitle, so the adapter
        // must be set on the pager before this call.
        tabLayout.setupWithViewPager(viewPager);


    }

    private void setCustomActionBar() {

        ActionBar mActionbar = getSupportActionBar();
        // The view is inflated without a parent; its layout params are supplied later through
        // setCustomView.
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_shareandsave, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The same removeAD view is fetched again as removeAd further down, so both names refer to
        // one button.
        ImageView shareImage = mCustomView.findViewById(R.id.removeAD);
        shareImage.setImageResource(R.drawable.removead);
        TextView tvTitle = mCustomView.findViewById(R.id.tvTitle);


        tvTitle.setText("My Work");
        ///Setting Custom Font///
        try {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
            tvTitle.setTypeface(typeface);
        } catch (Exception e) {

        }
        mActionbar.setDisplayShowTitleEnabled(false);
        mActionbar.setCustomView(mCustomView, layoutParams);
        mActionbar.setDisplayShowCustomEnabled(true);
        mActionbar.setDisplayHomeAsUpEnabled(true);
        removeAd = mCustomView.findViewById(R.id.removeAD);

        // The button shows only while the purchase flag is false or missing.
        if (!getPrefForInAPPPurchase("inApp")) {


            removeAd.setVisibility(View.VISIBLE);
        } else {
            removeAd.setVisibility(View.GONE);
        }

        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is read again on each click, so a purchase made after the bar was built
                // stops the dialog from opening.
                if (!getPrefForInAPPPurchase("inApp")) {


                    dgForinApp.showinAppPurchaseRealdialog(MyworkActivity.this, DialogForInApp.SKU_ITEM_Ads);

                }

            }
        });


    }

    /**
     * This returns false when the key was never written, so a fresh install counts as not
     * purchased.
     */
    private boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences sp = getSharedPreferences("inAppPurchase", MODE_PRIVATE);
        boolean has_purchased = sp.getBoolean(key, false);

        return has_purchased;

    }

    @Override
    public void onBackPressed() {

        // MainActivity is started first, and then super.onBackPressed finishes this activity.
        startActivity(new Intent(MyworkActivity.this, MainActivity.class));
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow goes through onBackPressed, so it takes the same path as the hardware back
        // key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;

        }

        return super.onOptionsItemSelected(item);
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
        // Once the ads product is owned, the banner is hidden and its listener is dropped, so a
        // late load cannot show it again.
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

    @Override
    public void onItemClickSavedImage(View view, int position) {

    }


    /**
     * The pager keeps only the state of pages that are not shown, and it asks getItem again when
     * such a page is shown again.
     */
    class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

        private Context mContext;

        public SimpleFragmentPagerAdapter(Context c, FragmentManager fm) {
            super(fm);
            mContext = c;
        }

        @Override
        public Fragment getItem(int position) {
            // This stays null for any position outside 0–2, but getCount limits requests to those
            // three positions.
            Fragment fra = null;
            switch (position) {
                case 0:
                    // Each call makes a new fragment and overwrites the field, so si, gi and fi
                    // point to the most recently built page.
                    si = new SavedImages();
                    fra = si;
                    break;
                case 1:
                    gi = new GirlsSavedImages();
                    fra = gi;
                    break;
                case 2:
                    fi = new FrameSavedImages();
                    fra = fi;
                    break;
            }
            return fra;
        }

        @Override
        public int getCount() {
            return 3;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is titled with the cakeFrame_header string, position 1 with cake_header
            // and position 2 with framesedit; any other position returns null.
            if (position == 0) {
                return getResources().getString(R.string.cakeFrame_header);
            } else if (position == 1) {
                return getResources().getString(R.string.cake_header);
            } else if (position == 2) {
                return getResources().getString(R.string.framesedit);
            } else {
                return null;
            }
        }
    }


}
