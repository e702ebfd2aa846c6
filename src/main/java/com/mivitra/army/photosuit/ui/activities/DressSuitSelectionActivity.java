/*
 * Shows a two-tab suit picker (Boys, Girls) on a ViewPager whose adapter gets its page count from
 * the tabs, with tab taps and page swipes kept in step in both directions. On creation it may open
 * an in-app purchase dialog, builds a custom action bar with a title and a remove-ad button, and
 * publishes itself through a static field until destroyed. The remove-ad button is visible unless
 * the "inApp" flag in the "inAppPurchase" preferences is stored as true, and tapping it opens the
 * purchase dialog for the ads item. Leaving by back or up first clears
 * Home_editor.showStickerFlags.
 */
package com.mivitra.army.photosuit.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.adapters.PagerAdapter;
import com.mivitra.army.photosuit.ui.classes.DialogForInApp;
import com.mivitra.army.photosuit.ui.classes.fb_events;

public class DressSuitSelectionActivity extends AppCompatActivity {
    public static Activity activity;
    public static boolean startActivityForResult;
    ImageView removeAd;
    DialogForInApp dgForinApp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dress_suit_selection);
        // Keeps a static handle to this instance so that other classes can reach it after it is
        // created, until it is destroyed.
        DressSuitSelectionActivity.activity=this;
        setCustomActionBar();
        // The remove-ad click listener reads this field; setCustomActionBar runs before this line,
        // which works only because that listener fires on a later tap.
        dgForinApp = DialogForInApp.getInstance(getApplicationContext());
        if(!dgForinApp.checkinAppProVersionProductID()) {
            // The custom dialog opens only when the user lacks the pro product and the shared
            // counter equals minAdForinApp exactly.
            if (DialogForInApp.counterForinApp == DialogForInApp.minAdForinApp) {
                dgForinApp.showInAppCustomDialog(this, true);
            }
        }

        fb_events.initializeFB(this);
        final TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("Boys"));
        tabLayout.addTab(tabLayout.newTab().setText("Girls"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = findViewById(R.id.viewPager);
        // Passing the tab count (2 here) keeps the number of pages equal to the number of tabs.
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // This listener moves the tab indicator when the user swipes; the tab listener below
        // covers the other direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a selection moves the pager; unselect and reselect do nothing.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void setCustomActionBar() {

        ActionBar actionBar = getSupportActionBar();

        LayoutInflater inflater = getLayoutInflater();
        View customView = inflater.inflate(R.layout.actionbar_shareandsave, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
        // toolBarBack and removeAd are both looked up by R.id.removeAD, so they name the same
        // view.
        ImageView toolBarBack = customView.findViewById(R.id.removeAD);
        toolBarBack.setImageResource(R.drawable.removead);

        TextView tvTitle = customView.findViewById(R.id.tvTitle);
        tvTitle.setText("Suits");
        //using a custom font
        try {
            // If the font asset is missing or unreadable, the exception is swallowed and the title
            // keeps the default typeface.
            Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/arial.ttf");
            tvTitle.setTypeface(tf);
        } catch (Exception e) {
        }

        // The default title is hidden so only the inflated layout shows, next to the up arrow.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(customView, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        removeAd = customView.findViewById(R.id.removeAD);
        boolean InappRecord = getPrefForInAPPPurchase("inApp");

        // A missing key counts as not purchased, so the button shows.
        if (!InappRecord) {
            removeAd.setVisibility(View.VISIBLE);
        } else {
            removeAd.setVisibility(View.GONE);
        }
        removeAd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dgForinApp.showinAppPurchaseRealdialog(DressSuitSelectionActivity.this, DialogForInApp.SKU_ITEM_Ads);
            }
        });
    }


    /**
     * Returns true only for a stored true; missing preferences, an absent key or a stored false
     * all give false.
     */
    private boolean getPrefForInAPPPurchase(String prefKey) {
        boolean isRecorded = false;

        SharedPreferences sharedPreferences = getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        if ((sharedPreferences != null) && (sharedPreferences.contains(prefKey))) {
            isRecorded = sharedPreferences.getBoolean(prefKey, false);

        }

        return isRecorded;
    }


    @Override
    public void onBackPressed() {
        Home_editor.showStickerFlags=false;
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Drops the static handle, so a closed screen and its views are not kept in memory.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // This goes through onBackPressed so that up navigation also clears the sticker flag
        // before the screen closes.
        onBackPressed();

        return super.onSupportNavigateUp();
    }
}
