/*
 * Shows the picture handed over in Home_editor.temp_save_img and lets the user apply a filter from
 * a horizontal thumbnail strip, or tint the image view with brightness, contrast or saturation
 * seek bars, before saving it. onCreate wires the views, loads the native processing library
 * before the thumbnail strip is built, and sets up ads unless the purchase flag is stored. The
 * tabs share one bottom container, rlbottomrview, and each tab click decides which panel shows in
 * it, dimming the active tab. Filters run off the UI thread in ProcessingImageFilter, and saving
 * draws the R.id.fi view into a new bitmap that replaces temp_save_img before the share screen
 * opens.
 */
package com.mivitra.army.photosuit.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.classes.DialogForInApp;
import com.mivitra.army.photosuit.ui.classes.fb_events;
import com.mivitra.army.photosuit.ui.filters.FilterThumbnailCallback;
import com.mivitra.army.photosuit.ui.filters.ThumbnailItem;
import com.mivitra.army.photosuit.ui.filters.ThumbnailsAdapter;
import com.mivitra.army.photosuit.ui.filters.ThumbnailsManager;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import java.util.List;

public class FilterAndSave extends AppCompatActivity implements View.OnClickListener, FilterThumbnailCallback {


    private ImageView filter;
    private ImageView layoutbrightness;
    private ImageView layoutcontreast;
    private ImageView layoutsaturation;
    private ImageView filterImage;
    private RecyclerView backgroundRecyclerView;
    private SeekBar brightness;
    private SeekBar contrast;
    private SeekBar saturation;
    private Bitmap bitmap;
    private ImageView save;
    private RelativeLayout rlbottomrview;
    /**
     * Alpha given to the active tab, so a tapped tab shows at half opacity.
     */
    public float pressedState = 0.5f;
    /**
     * Full opacity for every tab that is not active.
     */
    public float unPressedState = 1;
    /**
     * Unfiltered source picture, set only in onCreate from Home_editor.temp_save_img; it stays
     * null when that field was null when the screen was created.
     */
    private Bitmap filterbitmap;
    private AdView mAdView;
    private boolean adshowing;
    private InterstitialAd mInterstitialAd;
    private ImageView removeAd;
    /**
     * Dialog helper obtained once in onCreate and used by the remove-ads button in the action bar.
     */
    private DialogForInApp dgapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filterandsave);
        findViewByIDS();
        setCustomActionBar();
        dgapp = DialogForInApp.getInstance(getApplicationContext());
        if (Home_editor.temp_save_img != null) {
            filterbitmap = Home_editor.temp_save_img;
            // The filter thumbnail at position 0 reloads this same bitmap to undo a filter.
            Glide.with(this).load(filterbitmap).into(filterImage);
        }
        // Loaded before bindDataToAdapter posts the thumbnail work, because the filters from the
        // filter pack depend on this native library when ThumbnailsManager processes them.
        System.loadLibrary("NativeImageProcessor");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        backgroundRecyclerView.setLayoutManager(layoutManager);
        backgroundRecyclerView.setHasFixedSize(true);
        bindDataToAdapter();
        fb_events.initializeFB(this);

        // A stored true under "inApp" means the purchase was made, so no banner or interstitial is
        // set up and mAdView and mInterstitialAd stay null.
        if (!getPrefForInAPPPurchase("inApp"))
            InitializeAds();

        // Releasing a touch on the image closes all editing panels
        filterImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the release, so the view's own click handling never sees
                // it; other actions return false and pass through. rlbottomrview keeps its current
                // visibility here.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    brightness.setVisibility(View.GONE);
                    saturation.setVisibility(View.GONE);
                    contrast.setVisibility(View.GONE);
                    buttonStateUnPressedLinear(filter);
                    buttonStateUnPressedLinear(layoutbrightness);
                    buttonStateUnPressedLinear(layoutcontreast);
                    buttonStateUnPressedLinear(layoutsaturation);
                    buttonStateUnPressedLinear(save);
                    backgroundRecyclerView.setVisibility(View.GONE);
                    return true;
                }

                return false;

            }
        });
        brightness.setVisibility(View.GONE);
        contrast.setVisibility(View.GONE);
        saturation.setVisibility(View.GONE);
        filter.setOnClickListener(this);
        save.setOnClickListener(FilterAndSave.this);
        layoutsaturation.setOnClickListener(this);
        layoutcontreast.setOnClickListener(this);
        layoutbrightness.setOnClickListener(this);
        filterImage.setOnClickListener(this);
        // These calls run before the listeners below are attached, so they apply no color filter
        // at startup.
        brightness.setProgress(0);
        saturation.setProgress(0);
        contrast.setProgress(0);


        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setColorFilter replaces the view's previous filter, so only the bar moved last
                // has a visible effect. For example, brightness 40 followed by a contrast move
                // shows contrast alone.
                filterImage.setColorFilter(ColorFilterGenerator.adjustBrightness(progress));


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        contrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                filterImage.setColorFilter(ColorFilterGenerator.adjustContrast(progress));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        saturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                filterImage.setColorFilter(ColorFilterGenerator.adjustSaturation(progress));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    public void buttonStatePressedLinear(ImageView linearButton) {

        linearButton.setAlpha(pressedState);

    }

    public void buttonStateUnPressedLinear(ImageView linearButton) {
        linearButton.setAlpha(unPressedState);
    }


    /**
     * Posting to a Handler made on the main thread defers the thumbnail work until after onCreate
     * returns, and it still runs on the UI thread.
     */
    private void bindDataToAdapter() {
        final Context context = this.getApplication();
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                // One 240x240 scaled copy of the effect_3 drawable is shared as the starting image
                // by every thumbnail item.
                Bitmap thumbImage = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_3), 240, 240, false);
                // The thumbnail list is kept in ThumbnailsManager rather than here, so it is
                // emptied first; otherwise items from an earlier visit would stay in the strip.
                ThumbnailsManager.clearThumbs();
                for (Filter filter : FilterPack.getFilterPack(FilterAndSave.this.getApplicationContext())) {
                    ThumbnailItem tI = new ThumbnailItem();
                    tI.image = thumbImage;
                    tI.filter = filter;
                    ThumbnailsManager.addThumb(tI);
                }

                // The returned list is what the adapter shows, and this activity receives its taps
                // through onFilterThumbnailClick.
                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);
                ThumbnailsAdapter adapter = new ThumbnailsAdapter(FilterAndSave.this.getApplicationContext(), thumbs, FilterAndSave.this);

                backgroundRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        };
        handler.post(r);

    }

    @Override
    public void onFilterThumbnailClick(Filter filter, int position) {
        if (position > 0) {

            new ProcessingImageFilter().execute(filter);
        } else {

            Glide.with(getApplicationContext()).load(filterbitmap).into(filterImage);
        }

    }

    private void setCustomActionBar() {
        ActionBar mActionBar = getSupportActionBar();

        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_shareandsave, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        removeAd = mCustomView.findViewById(R.id.removeAD);
        // The custom bar's remove-ads button starts the in-app purchase flow below.
        removeAd.setImageResource(R.drawable.remove_watermark);
        TextView mTitleTextView = mCustomView.findViewById(R.id.tvTitle);
        mTitleTextView.setText("Filters");
        try {
            // If the font asset cannot be loaded, the failure is ignored and the title keeps its
            // default typeface.
            mTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arial.ttf"));
        } catch (Exception e) {
        }

        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mCustomView, layoutParams);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any error or out-of-memory condition from the purchase dialog is swallowed,
                    // so a tap may do nothing.
                    dgapp.showinAppPurchaseRealdialog(FilterAndSave.this, DialogForInApp.SKU_ITEM_Ads);
                } catch (OutOfMemoryError | Exception e) {
                }
            }
        });
    }

    public void findViewByIDS() {
        filterImage = findViewById(R.id.final_image);
        filter = findViewById(R.id.tab_filter);
        save = findViewById(R.id.tab_save);
        layoutbrightness = findViewById(R.id.tab_brigtness);
        layoutcontreast = findViewById(R.id.tab_contrast);
        layoutsaturation = findViewById(R.id.tab_saturation);
        backgroundRecyclerView = findViewById(R.id.bottomrview);
        rlbottomrview = findViewById(R.id.bootomrecycler);
        brightness = findViewById(R.id.seekbar_brightness);
        contrast = findViewById(R.id.seekbar_contrast);
        saturation = findViewById(R.id.seekbar_saturation);
    }

    @Override
    public void onClick(View v) {
        // Each case resets the alpha of all five tabs, marks the tapped one, and hides the panels
        // that belong to other tabs before deciding what to show.
        switch (v.getId()) {

            case R.id.tab_save:
                buttonStateUnPressedLinear(filter);
                buttonStateUnPressedLinear(layoutbrightness);
                buttonStateUnPressedLinear(layoutcontreast);
                buttonStateUnPressedLinear(layoutsaturation);
                buttonStatePressedLinear(save);
                fb_events.firebase_events("save");
                backgroundRecyclerView.setVisibility(View.GONE);
                brightness.setVisibility(View.GONE);
                saturation.setVisibility(View.GONE);
                contrast.setVisibility(View.GONE);
                // saveImage runs before the share screen opens so that SavenShare finds the new
                // snapshot in Home_editor.temp_save_img.
                saveImage();
                startActivity(new Intent(FilterAndSave.this, SavenShare.class));

                break;

            case R.id.tab_filter:
                // Read before the list is shown below: the tab closes the container only when its
                // own list was the one showing in it.
                boolean filtersShown = rlbottomrview.getVisibility() == View.VISIBLE
                        && backgroundRecyclerView.getVisibility() == View.VISIBLE;
                buttonStatePressedLinear(filter);
                buttonStateUnPressedLinear(layoutbrightness);
                buttonStateUnPressedLinear(layoutcontreast);
                buttonStateUnPressedLinear(layoutsaturation);
                buttonStateUnPressedLinear(save);
                fb_events.firebase_events("filter_activity_effects");
                brightness.setVisibility(View.GONE);
                saturation.setVisibility(View.GONE);
                contrast.setVisibility(View.GONE);
                backgroundRecyclerView.setVisibility(View.VISIBLE);
                // The landing animation plays on every filter tap, including the tap that closes
                // the container.
                YoYo.with(Techniques.Landing)
                        .duration(1000)

                        .repeat(0)
                        .playOn(findViewById(R.id.bottomrview));

                // Trace: with the strip open, a second tap hides the container and undims the tab.
                // With the brightness bar open, filtersShown is false because the strip was gone,
                // so the container stays visible and now holds the strip.
                if (filtersShown) {

                    rlbottomrview.setVisibility(View.GONE);
                    buttonStateUnPressedLinear(filter);

                } else {
                    rlbottomrview.setVisibility(View.VISIBLE);

                }
                break;

            case R.id.tab_saturation:
                buttonStateUnPressedLinear(filter);
                buttonStateUnPressedLinear(layoutbrightness);
                buttonStatePressedLinear(layoutsaturation);
                buttonStateUnPressedLinear(layoutcontreast);
                buttonStateUnPressedLinear(save);
                backgroundRecyclerView.setVisibility(View.GONE);
                brightness.setVisibility(View.GONE);
                contrast.setVisibility(View.GONE);
                rlbottomrview.setVisibility(View.VISIBLE);
                // The slider tabs toggle. The first tap shows the bar inside a visible container;
                // a second tap on the same tab finds it visible and hides both the bar and the
                // container.
                if (saturation.getVisibility() == View.GONE) {
                    saturation.setVisibility(View.VISIBLE);
                } else {
                    saturation.setVisibility(View.GONE);
                    rlbottomrview.setVisibility(View.GONE);
                    buttonStateUnPressedLinear(layoutsaturation);
                }
                break;

            case R.id.tab_contrast:
                buttonStateUnPressedLinear(filter);
                buttonStateUnPressedLinear(layoutbrightness);
                buttonStatePressedLinear(layoutcontreast);
                buttonStateUnPressedLinear(layoutsaturation);
                buttonStateUnPressedLinear(save);
                backgroundRecyclerView.setVisibility(View.GONE);
                brightness.setVisibility(View.GONE);
                saturation.setVisibility(View.GONE);
                rlbottomrview.setVisibility(View.VISIBLE);
                if (contrast.getVisibility() == View.GONE) {
                    contrast.setVisibility(View.VISIBLE);
                } else {
                    contrast.setVisibility(View.GONE);
                    rlbottomrview.setVisibility(View.GONE);
                    buttonStateUnPressedLinear(layoutcontreast);
                }
                break;

            case R.id.tab_brigtness:
                buttonStateUnPressedLinear(filter);
                buttonStatePressedLinear(layoutbrightness);
                buttonStateUnPressedLinear(layoutcontreast);
                buttonStateUnPressedLinear(layoutsaturation);
                buttonStateUnPressedLinear(save);
                backgroundRecyclerView.setVisibility(View.GONE);
                contrast.setVisibility(View.GONE);
                saturation.setVisibility(View.GONE);
                rlbottomrview.setVisibility(View.VISIBLE);
                if (brightness.getVisibility() == View.GONE) {
                    brightness.setVisibility(View.VISIBLE);
                } else {
                    brightness.setVisibility(View.GONE);
                    rlbottomrview.setVisibility(View.GONE);

                    buttonStateUnPressedLinear(layoutbrightness);
                }
                break;
        }

    }


    /**
     * Captures what the user currently sees, filter and slider tint included, stores it as the
     * shared edited image, and saves it through SavenShare.only_save.
     */
    private void saveImage() {
        backgroundRecyclerView.setVisibility(View.GONE);
        brightness.setVisibility(View.GONE);
        contrast.setVisibility(View.GONE);
        saturation.setVisibility(View.GONE);

        if (adshowing) {
            adshowing = false;
        }
        try {

            try {
                try {
                    // If the drawable is not a BitmapDrawable, the ClassCastException reaches the
                    // catch below and the activity finishes.
                    bitmap = ((BitmapDrawable) filterImage.getDrawable()).getBitmap();
                } catch (OutOfMemoryError e) {
                    finish();
                }

                // The snapshot of R.id.fi replaces Home_editor.temp_save_img, so the next screen
                // gets the composited picture rather than the source bitmap.
                Home_editor.temp_save_img = ViewToBitmap(findViewById(R.id.fi), bitmap);
            } catch (OutOfMemoryError | Exception e) {
                finish();
            }
            // The girl flag decides which of two collection names only_save receives, and it is
            // reset to false after a save on the girls' path.
            if (Home_editor.girl.equals(true)) {

                SavenShare.only_save(FilterAndSave.this, Home_editor.temp_save_img, null,"Army Girls Photo Suits 2019", null);
                Home_editor.girl = false;

            } else if (Home_editor.girl.equals(false))

                SavenShare.only_save(FilterAndSave.this, Home_editor.temp_save_img, null,"Army Boys Photo Suits 2019", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onResume() {
        // The tabs and panels are reset each time the screen comes back, for example on returning
        // from SavenShare. rlbottomrview is not touched here.
        buttonStateUnPressedLinear(filter);
        buttonStateUnPressedLinear(layoutbrightness);
        buttonStateUnPressedLinear(layoutcontreast);
        buttonStateUnPressedLinear(layoutsaturation);
        buttonStateUnPressedLinear(save);
        backgroundRecyclerView.setVisibility(View.GONE);
        brightness.setVisibility(View.GONE);
        contrast.setVisibility(View.GONE);
        saturation.setVisibility(View.GONE);
        super.onResume();
    }


    /**
     * The passed bitmap is ignored and a new ARGB_8888 bitmap the size of the view is drawn into.
     * A 1080x1080 view needs 1080*1080*4 = 4,665,600 bytes. A view with zero width or height makes
     * createBitmap throw, and saveImage catches that and finishes.
     */
    private Bitmap ViewToBitmap(View view, Bitmap bitmap) {
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private void InitializeAds() {

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // The banner is shown only after an ad has actually loaded.
                mAdView.setVisibility(View.VISIBLE);
            }
        });


        MobileAds.initialize(this,
                getResources().getString(R.string.App_ID));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.adinterstitial));
        requestAd();

        // After the interstitial is dismissed, the next one is requested right away and the share
        // screen is opened.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                requestAd();
                Intent i = new Intent(FilterAndSave.this, SavenShare.class);
                startActivity(i);
            }

        });


    }

    private void requestAd() {
        // A new load starts only when no ad is loaded or already loading, so repeated calls do not
        // stack requests.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            mInterstitialAd.loadAd(
                    new AdRequest.Builder()
                            .build());
            Log.e("clickCounter", "AdRequested");
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses the back path so that the sticker flag is cleared the same way.
        onBackPressed();
        return true;
    }


    @Override
    public void onBackPressed() {

        // Cleared before the screen closes, so the editor sees the flag as false when it resumes.
        Home_editor.showStickerFlags = false;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mAdView is touched only when adshowing is true, and mAdView stays null when ads were
        // skipped in onCreate.
        if (adshowing) {
            adshowing = false;
            mAdView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the purchased case, where InitializeAds never ran.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Takes one Filter, applies it on a background thread to a copy of filterbitmap, and on the UI
     * thread shows the result through Glide. It shows a retry toast when no bitmap came back.
     */
    class ProcessingImageFilter extends AsyncTask<Filter, Void, Bitmap> {

        Filter filter;

        @Override
        protected Bitmap doInBackground(Filter... params) {
            filter = params[0];
            try {
                // The filter gets a mutable RGB_565 copy, not the bitmap currently shown.
                // filterbitmap itself stays unfiltered, so each filter tap starts from the picture.
                Bitmap cpy =
                        Bitmap.createBitmap(filterbitmap.copy(Bitmap.Config.RGB_565, true));

                return filter.processFilter(cpy);

            } catch (RuntimeException | OutOfMemoryError e) {
                // On a runtime failure or out-of-memory error, the activity is finished and null
                // is returned, so onPostExecute takes the toast branch.
                FilterAndSave.this.finish();
            }
            return null;
        }


        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null)
                try {
                    // The result is set straight on the view from the target callback instead of
                    // through Glide's default view target.
                    SimpleTarget target = new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable>
                                transition) {

                            filterImage.setImageDrawable(resource);
                        }
                    };

                    Glide
                            .with(getApplicationContext())
                            .load(bitmap)
                            .into(target);

                } catch (OutOfMemoryError | IllegalArgumentException e) {
                    FilterAndSave.this.finish();
                }
            else
                Toast.makeText(getApplicationContext(),R.string.toast_try_again,Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reads the flag from the private "inAppPurchase" preferences file (mode 0), and a missing key
     * counts as not purchased.
     */
    private boolean getPrefForInAPPPurchase(String myKey) {
        Boolean isPurchased = false;
        SharedPreferences prefs = getSharedPreferences("inAppPurchase", 0);
        isPurchased = prefs.getBoolean(myKey, false);
        return isPurchased;
    }
}
