/*
 * Builds a framed photo: the user's cropped and compressed photo sits under a frame drawable, and
 * the user can pinch it, filter it and layer image and text stickers on it before the composite
 * view is drawn into a bitmap and saved. onCreate wires the views, loads ads only when the
 * purchase flag is unset, and binds the filter thumbnail strip. onClick routes each bottom tab
 * either to another activity or to a panel toggle, and onActivityResult picks up those activities'
 * results by request code: text editor, frame picker, image picker and cropper. Sticker fragments
 * report a pick through static indexes that addStickerView reads and resets. Rewarded ads set
 * static unlock flags, which onResume turns into taps on the sticker tab.
 */
package com.mivitra.army.photosuit.ui.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.mivitra.army.photosuit.ui.collage.MultiTouchListener;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.classes.DialogForInApp;
import com.mivitra.army.photosuit.ui.classes.LockedStickerClicked;
import com.mivitra.army.photosuit.ui.classes.StickersUtils;
import com.mivitra.army.photosuit.ui.classes.textActivity;
import com.mivitra.army.photosuit.ui.filters.FilterThumbnailCallback;
import com.mivitra.army.photosuit.ui.filters.ThumbnailItem;
import com.mivitra.army.photosuit.ui.filters.ThumbnailsAdapter;
import com.mivitra.army.photosuit.ui.filters.ThumbnailsManager;
import com.mivitra.army.photosuit.ui.fragment.FiveFragment;
import com.mivitra.army.photosuit.ui.fragment.FourFragment;
import com.mivitra.army.photosuit.ui.fragment.OneFragment;
import com.mivitra.army.photosuit.ui.fragment.SevenFragment;
import com.mivitra.army.photosuit.ui.fragment.SixFragment;
import com.mivitra.army.photosuit.ui.fragment.TwoFragment;
import com.mivitra.army.photosuit.ui.utils.FileUtils;
import com.mivitra.army.photosuit.ui.view.MainStickerView;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the callback of each sticker fragment plus the filter-thumbnail and locked-sticker
 * callbacks, so every pick made in those components lands back on this activity.
 */
public class FramesActivity extends AppCompatActivity implements View.OnClickListener, FilterThumbnailCallback, OneFragment.stickerEmojiCallBack, TwoFragment.stickerGlassesCallBack, FourFragment.stickerJewelCallBack, FiveFragment.stickerGlassesCallBack, SixFragment.stickerGlassesCallBack, SevenFragment.stickerGlassesCallBack, LockedStickerClicked {

    /**
     * Assigned in saveImage from this activity's own preferences; the save counter lives there
     * under the key "counter".
     */
    public static  SharedPreferences prefs ;
    public static  boolean ind;
    private Intent intent;
    private ImageView userpic;
    private ImageView framepic;
    private ImageView removeAd;
    private RecyclerView backgroundRecyclerView;
    private ImageView tabframe;
    /**
     * Static, so it is reachable as FramesActivity.textStickerView and is replaced each time
     * FindViewByIDS runs; it holds the TextSticker objects, while image stickers are separate
     * MainStickerView children of mContentRootView.
     */
    public static StickerView textStickerView;
    private RelativeLayout stckrsetup,rlbottomrview;
    private ImageView tabsticker,tabsave,tabtext;
    private TabLayout tablayoutStickers;
    private ViewPager viewPagerStickers;
    private Boolean efect = true;
    private FrameLayout lay;
    private InterstitialAd mInterstitialAd;
    /**
     * Index into BackgroundIDs, taken from the "position" extra at launch or from the frame
     * picker's result; being static, it keeps its last value across instances.
     */
    private static int imagePosition;
    /**
     * Read from SharedPrefs.frameselect in onCreate; only when true does the launch intent's
     * position choose the initial frame.
     */
    private Boolean frame;
    /**
     * Request code for FrameSelectionActivity; it must stay distinct from textReturn (3), the
     * picker's 100 and the cropper's request code, because onActivityResult dispatches only on
     * these numbers.
     */
    int frameReturn=1;
    private RelativeLayout mContentRootView;
    private static final String[] READ_AND_WRITE_STORAGE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ImageView tabeffect, tabimage;
    private DialogForInApp dialogForInApp;
    public TextSticker textSticker;
    int cnt=0;
    private boolean adshowing;
    /**
     * Set from the unlocked category in onUserEarnedReward (flags 2, hairs 3, glasses 4, caps 5)
     * and reset to 0 whenever the sticker tabs are rebuilt.
     */
    private int unlockIndex=0;
    /**
     * The photo as loaded after cropping; thumbnail 0 reloads it into userpic and makes it homebit
     * again.
     */
    private Bitmap efctbmp;
    private Bitmap bitmap;
    private Uri resultUri;
    /**
     * Set when a rewarded ad unlocks glasses or caps and cleared at the end of onResume, so each
     * unlock causes one automatic tap on the sticker tab.
     */
    boolean showStickerGlasses = false, showStickerCaps = false;
    private RewardedAd rewardedAd;
    public static SharedPreferences.Editor editor;
    /**
     * Set to true when the user confirms leaving in the back dialog.
     */
    public static Boolean back = false;
    private int stickerType;
    /**
     * False when the purchase flag is set; saveImage sets it back to true when it relocks the
     * categories.
     */
    public static boolean showLocked = true;
    /**
     * In-memory copy of the "counter" preference, incremented once per saveImage call.
     */
    public static int appOpened = 1;
    public static boolean unlocked = false;
    public static boolean showStickershair = false;
    static boolean showStickerFlags = false;
    public static Boolean hairUnlocked = false;
    /**
     * Becomes true only when Glide delivers the cropped photo; the save tab and the interstitial
     * close handler both refuse to save while it is false.
     */
    public static Boolean imageSelected = false;
    public MainStickerView mCurrentView;
    /**
     * Image sticker views in the order they were added; addStickerView appends and the delete and
     * bring-to-top callbacks edit this list.
     */
    private ArrayList<View> mViews;
    /**
     * Request code for textActivity; its result builds a TextSticker from textActivity.editText.
     */
    private int textReturn = 3;
    /**
     * Alpha for the highlighted tab icon; unPressedState (fully opaque) marks the others.
     */
    public float pressedState = 0.5F;
    public float unPressedState = 1.0F;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StickersUtils gets the application context before any of its unlock preferences are read
        // or written in this activity.
        StickersUtils.setContext(getApplicationContext());
        setContentView(R.layout.activity_frame_editor);
        setCustomActionBar();
        // Must run before anything below: it assigns textStickerView, userpic and every other view
        // that the following lines use.
        FindViewByIDS();
        efect = false;
        mViews = new ArrayList<>();
        textStickerView.remove(textSticker);
        // Lets the user drag and pinch the photo under the frame; the toast after picking a frame
        // points at this gesture.
        userpic.setOnTouchListener(new MultiTouchListener());
        ind = FrameSelectionActivity.indication;
        dialogForInApp = DialogForInApp.getInstance(getApplicationContext());

        // The "inApp" flag in the inAppPurchase preferences marks a purchase; without it the
        // banner, interstitial and rewarded ads load and locked stickers stay locked.
        if (!getPrefForInAPPPurchase("inApp")) {
            showLocked = true;
            InitializeAds();

            // Preloaded here so it is ready when a locked sticker is tapped;
            // createAndLoadRewardedAd replaces it after each showing.
            rewardedAd = new RewardedAd(this,getResources().getString(R.string.rewardedVideo));
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    // Ad successfully loaded.
                }

                @Override
                public void onRewardedAdFailedToLoad(LoadAdError adError) {
                    super.onRewardedAdFailedToLoad(adError);

                    // Ad failed to load.
                }
            };

            rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);

        } else {
            showLocked = false;
        }
        if(cnt>3)
        {
            cnt=0;
        }

        // Only when the frame flag is set and extras exist does the launch position pick the
        // frame; otherwise framepic keeps whatever the layout gives it.
        frame = SharedPrefs.getBoolean(this,SharedPrefs.frameselect);
        if(frame)
        {


            if(getIntent().getExtras() !=null)
            {
                getIntent().getExtras().getString("imagePath");
                // BackgroundIDs has 36 entries, so only positions 0 to 35 load a frame; any other
                // value throws ArrayIndexOutOfBoundsException here.
                imagePosition=getIntent().getExtras().getInt("position");
                // Picasso's fit() defers the load until framepic has been measured, so this works
                // even though layout has not happened yet in onCreate.
                Picasso.get().load(BackgroundIDs[imagePosition]).fit().noFade().centerInside().into(framepic);


            }
        }
        if(textStickerView!=null)
        {
            textStickerView.removeCurrentSticker();
        }

        // Loads the native code of the filter library; it has to be loaded before
        // bindDataToAdapter builds the filter pack and renders thumbnails.
        System.loadLibrary("NativeImageProcessor");


        // A horizontal list starting at item 0 holds the filter thumbnails in the bottom strip.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false);
        backgroundRecyclerView.setVisibility(View.VISIBLE);
        layoutManager.scrollToPosition(0);
        backgroundRecyclerView
                .setLayoutManager(layoutManager);
        backgroundRecyclerView.setHasFixedSize(true);
        // Only posts work to the main thread's queue, so the thumbnails are built after onCreate
        // returns.
        bindDataToAdapter();
        // The fragments keep a static listener, so registering this instance makes later picks
        // call this activity's Update methods.
        TwoFragment.setListner(this);
        FiveFragment.setListner(this);
        SixFragment.setListner(this);
        SevenFragment.setListner(this);
        // Taps on the content area go through onClick, which takes the current image sticker out
        // of edit mode.
        lay.setOnClickListener(this);
        tabtext.setOnClickListener(this);
        tabeffect.setOnClickListener(this);
        tabframe.setOnClickListener(this);
        tabsticker.setOnClickListener(this);
        tabsave.setOnClickListener(this);
        tabimage.setOnClickListener(this);

    }

    /**
     * Assigns every view field from the current layout; it must follow setContentView and precede
     * any use of these fields.
     */
    public void FindViewByIDS() {

        userpic = findViewById(R.id.user_pic);
        framepic=findViewById(R.id.frame_switch);
        tabtext=findViewById(R.id.tab_text);
        tabeffect=findViewById(R.id.tab_effect);
        tabframe=findViewById(R.id.tab_frame);
        tabsticker=findViewById(R.id.tab_stickers);
        tabsave=findViewById(R.id.tab_save);
        tabimage=findViewById(R.id.tab_image);
        backgroundRecyclerView=findViewById(R.id.bottomrview);
        stckrsetup=findViewById(R.id.stickersetup);
        rlbottomrview=findViewById(R.id.bootomrecycler);
        viewPagerStickers=findViewById(R.id.viewpagereditor);
        tablayoutStickers=findViewById(R.id.tabseditor);
        mContentRootView= findViewById(R.id.rl_content_root);
        textStickerView=findViewById(R.id.overlay_img);
        lay=findViewById(R.id.content);
    }

    /**
     * Dims the given tab icon to 0.5 alpha to mark it selected; the unpressed variant restores
     * 1.0.
     */
    public void buttonStatePressedLinear(ImageView but) {
        but.setAlpha(pressedState);
    }

    public void buttonStateUnPressedLinear(ImageView but) {
        but.setAlpha(unPressedState);
    }
    /**
     * Replaces the title with a custom view holding an "Editor" label and a remove-ads button
     * whose visibility follows the purchase flag.
     */
    private void setCustomActionBar() {

        ActionBar mActionBar = getSupportActionBar();
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_shareandsave, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
        ImageView imageView= mCustomView.findViewById(R.id.removeAD);
        imageView.setImageResource(R.drawable.removead);

        TextView mTitleTextView = mCustomView.findViewById(R.id.tvTitle);
        mTitleTextView.setText("Editor");
        // If the asset font cannot be loaded, the exception is swallowed and the title keeps the
        // default typeface.
        try {
            mTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arial.ttf"));
        } catch (Exception e) {

        }

        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mCustomView, layoutParams);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        removeAd=mCustomView.findViewById(R.id.removeAD);
        if (!getPrefForInAPPPurchase("inApp")){
            removeAd.setVisibility(View.VISIBLE);
        }
        else{
            removeAd.setVisibility(View.GONE);
        }

        // Opens the purchase dialog for the ad-removal item; the flag it may later set is what
        // getPrefForInAPPPurchase reads.
        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogForInApp.showinAppPurchaseRealdialog(FramesActivity.this, DialogForInApp.SKU_ITEM_Ads);
            }
        });



    }
    /**
     * Reads a boolean from the "inAppPurchase" preferences; a key that was never written yields
     * false, which counts as not purchased.
     */
    private boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences preferences = getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);

    }

    /**
     * The banner becomes visible only once it has loaded; the interstitial is created, preloaded,
     * and its close handler both requests the next ad and runs the save.
     */
    private void InitializeAds() {
        mAdView=findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        MobileAds.initialize(this, getResources().getString(R.string.App_ID) );


        mInterstitialAd = new InterstitialAd( this );

        mInterstitialAd.setAdUnitId( getResources().getString(R.string.adinterstitial) );


        requestAd();


        mInterstitialAd.setAdListener( new AdListener(){
            @Override
            public void onAdClosed() {
                requestAd();
                // The save runs only when a photo has arrived; otherwise the user is asked to pick
                // one first.
                if(imageSelected)
                {
                    saveImage();


                }
                else{
                    Toast.makeText(FramesActivity.this,"select the image first",Toast.LENGTH_SHORT).show();
                }

            }

        } );

    }

    /**
     * Requests a new interstitial only when none is loaded or loading, so repeated calls do not
     * stack requests.
     */
    private void requestAd() {
        if(!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading() ) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            Log.e("clickCounter", "AdRequested");
        }
    }
    /**
     * Hides the effect and sticker panels, clears edit mode and text-sticker borders and icons, so
     * the capture below shows only the photo, frame and stickers.
     */
    private void saveImage(){
        rlbottomrview.setVisibility(View.GONE);

        stckrsetup.setVisibility(View.GONE);

        prefs=getPreferences(Context.MODE_PRIVATE);
        editor=prefs.edit();

        // The counter is read, incremented and committed on every save: a stored 3 becomes 4 here,
        // which passes the check below when a sticker view exists.
        appOpened = prefs.getInt("counter",0);
        ++appOpened;
        editor.putInt("counter",appOpened);
        editor.commit();

        if(adshowing){
            adshowing=false;
        }
        if(mCurrentView != null)
            mCurrentView.setInEdit(false);
        if (textStickerView!=null) {
            textStickerView.showBorder = false;
            textStickerView.showIcons = false;

        }


        // every few saves the unlocked sticker categories get locked again
        if(mCurrentView!=null && appOpened>3){
            // The counter only resets when an image sticker has been added; with none, it keeps
            // climbing and the relock waits for a save that has one.
            appOpened=0;
            editor.putInt("counter",appOpened);
            editor.commit();
            showLocked=true;
            StickersUtils.savePrefForHairs(false);
            StickersUtils.savePrefForFlags(false);
            StickersUtils.savePrefForGlasses(false);
            StickersUtils.savePrefForCaps(false);
            StickersUtils.savePrefForUSA(false);
            mCurrentView.setInEdit(false);
            if(textStickerView!=null)
                textStickerView.remove(textSticker);

        }

        // Draws the frm_bitmap view into temp_save_imgf; if that throws, including
        // OutOfMemoryError, the error is swallowed and temp_save_imgf keeps its previous value.
        try {
            framepic.invalidate();
            bitmap = ((BitmapDrawable) framepic.getDrawable())
                    .getBitmap();

            temp_save_imgf = ViewToBitmap(findViewById(R.id.frm_bitmap), bitmap);
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        }

        try {
            // Passes the composite to SavenShare.frame_save; any exception is only printed.
            SavenShare.frame_save(FramesActivity.this, temp_save_imgf, null, "Army Frames Photo Suits", null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates an ARGB_8888 bitmap the size of the view and draws the view into it, at 4 bytes per
     * pixel: a 1080 by 1080 view needs 4,665,600 bytes. A view not yet laid out has width 0, and
     * createBitmap throws for zero sizes.
     */
    public static Bitmap ViewToBitmap(View v, Bitmap bitmap) {
        Bitmap returnBit = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnBit);
        v.draw(canvas);
        return returnBit;
    }
    @Override
    public void lockedStickerItemClick(int stickerType, Integer[] stickerIds) {
        this.stickerType=stickerType;
        showRewardedVideoDialog(stickerIds);

    }
    /**
     * Shows a dialog offering a rewarded video; the close button dismisses it, and the video
     * button shows the ad if loaded and dismisses the dialog either way.
     */
    private void showRewardedVideoDialog(Integer[] stickerIds) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature has to come before setContentView, as Android requires for dialog
        // windows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rewarded_dialog);
        ImageView close = dialog.findViewById(R.id.close);
        close.setOnClickListener(view -> {
            dialog.dismiss();

        });



        ImageView videoBottomLayout=dialog.findViewById(R.id.videoBottomLayout);
        videoBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // When the ad is not ready yet, the user only gets a toast and must tap the locked
                // sticker again later.
                if (rewardedAd.isLoaded()) {
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {


                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // A rewarded ad can be shown only once, so a fresh one is loaded after
                            // each close.
                            createAndLoadRewardedAd();

                        }

                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Each category saves its unlock preference; flags, glasses, caps and
                            // hairs also set a show flag that onResume turns into a tab tap, while
                            // emojis only save the preference.
                            unlocked = true;
                            switch (stickerType){
                                case StickersUtils.flag:
                                    unlockIndex=2;
                                    StickersUtils.savePrefForFlags(true);
                                    showStickerFlags = true;
                                    break;
                                case StickersUtils.emojis:
                                    StickersUtils.savePrefForEmojis(true);
                                    break;
                                case StickersUtils.glasses:
                                    unlockIndex=4;
                                    StickersUtils.savePrefForGlasses(true);
                                    showStickerGlasses = true;

                                    break;
                                case StickersUtils.cap:
                                    unlockIndex=5;
                                    StickersUtils.savePrefForCaps(true);
                                    showStickerCaps = true;

                                    break;
                                case StickersUtils.hairs:
                                    unlockIndex=3;
                                    StickersUtils.savePrefForHairs(true);
                                    hairUnlocked = true;
                                    showStickershair = true;
                                    break;
                            }
                            // Hides the sticker panel, so the tap that onResume triggers from the
                            // show flag opens it again with rebuilt pages.
                            tablayoutStickers.setVisibility(View.GONE);
                            viewPagerStickers.setVisibility(View.GONE);
                            dialog.dismiss();

                        }

                        @Override
                        public void onRewardedAdFailedToShow(AdError adError) {
                        }
                    };
                    rewardedAd.show(FramesActivity.this, adCallback);
                } else {
                    Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                    Toast.makeText(FramesActivity.this, "The rewarded ad wasn't loaded yet", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        // Showing a dialog on a finishing activity would fail to attach its window, so it is
        // skipped then.
        if (!isFinishing())
            dialog.show();
    }

    /**
     * Replaces rewardedAd with a new instance and starts loading it; the load callbacks do
     * nothing, so readiness is only checked through isLoaded when the video button is tapped.
     */
    public RewardedAd createAndLoadRewardedAd() {
        rewardedAd = new RewardedAd(this,getResources().getString(R.string.rewardedVideo));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {

                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                // Ad failed to load.

            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }

    @Override
    public void onClick(View view) {
        // A tap on the content area clears the current sticker's edit handles; the switch below
        // ignores this view's id.
        if(view==lay)
        {
            if(mCurrentView!=null)
                mCurrentView.setInEdit(false);
        }
        switch (view.getId()) {
            // Opens the text editor; the text comes back through onActivityResult with textReturn.
            case R.id.tab_text: {
                buttonStatePressedLinear(tabtext);
                buttonStateUnPressedLinear(tabsticker);
                buttonStateUnPressedLinear(tabsave);
                buttonStateUnPressedLinear(tabframe);
                buttonStateUnPressedLinear(tabeffect);
                buttonStateUnPressedLinear(tabimage);
                textStickerView.setLocked(false);
                tablayoutStickers.setVisibility(View.GONE);
                rlbottomrview.setVisibility(View.GONE);
                stckrsetup.setVisibility(View.GONE);
                viewPagerStickers.setVisibility(View.GONE);
                intent = new Intent(FramesActivity.this, textActivity.class);
                startActivityForResult(intent, textReturn);


                break;
            }
            case R.id.tab_frame: {
                buttonStatePressedLinear(tabframe);
                buttonStateUnPressedLinear(tabsticker);
                buttonStateUnPressedLinear(tabsave);
                buttonStateUnPressedLinear(tabtext);
                buttonStateUnPressedLinear(tabeffect);
                buttonStateUnPressedLinear(tabimage);
                stckrsetup.setVisibility(View.GONE);
                rlbottomrview.setVisibility(View.GONE);

                // FrameSelectionActivity reads this static flag; it is set before the launch so
                // the picker can return a position to this activity.
                FrameSelectionActivity.startActivityForResult1=true;
                Intent frameIntent=new Intent(FramesActivity.this,FrameSelectionActivity.class);
                frameIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                frameIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(frameIntent, frameReturn);
                break;
            }
            // saveImage runs synchronously, so temp_save_imgf is updated before SavenShare starts.
            case R.id.tab_save: {
                buttonStatePressedLinear(tabsave);
                buttonStateUnPressedLinear(tabsticker);
                buttonStateUnPressedLinear(tabtext);
                buttonStateUnPressedLinear(tabframe);
                buttonStateUnPressedLinear(tabeffect);
                buttonStateUnPressedLinear(tabimage);

                intent = new Intent(FramesActivity.this, SavenShare.class);
                Log.e("onTabSelected","onTabSelected: ");
                if (imageSelected) {
                    saveImage();
                    startActivity(intent);

                } else {
                    Toast.makeText(FramesActivity.this, "first select image ", Toast.LENGTH_SHORT).show();
                }


                break;
            }
            case R.id.tab_stickers: {
                buttonStatePressedLinear(tabsticker);
                buttonStateUnPressedLinear(tabtext);
                buttonStateUnPressedLinear(tabsave);
                buttonStateUnPressedLinear(tabframe);
                buttonStateUnPressedLinear(tabeffect);
                buttonStateUnPressedLinear(tabimage);
                // The ViewPager and tabs are rebuilt on every tap, and setupTabIconsStickers
                // relies on setupWithViewPager having just created five tabs.
                stckrsetup.setVisibility(View.VISIBLE);
                rlbottomrview.setVisibility(View.GONE);
                setupViewPagerStickers(viewPagerStickers);
                if(tablayoutStickers!=null) {
                    tablayoutStickers.removeAllTabs();
                    tablayoutStickers.setupWithViewPager(viewPagerStickers);
                    unlockIndex=0;
                }
                setupTabIconsStickers();

                // Toggles the panel: hidden becomes shown, shown becomes hidden with the sticker
                // tab undimmed again.
                if (tablayoutStickers.getVisibility() == View.GONE) {
                    tablayoutStickers.setVisibility(View.VISIBLE);
                    viewPagerStickers.setVisibility(View.VISIBLE);
                } else {
                    tablayoutStickers.setVisibility(View.GONE);
                    viewPagerStickers.setVisibility(View.GONE);
                    buttonStateUnPressedLinear(tabsticker);
                }
                YoYo.with(Techniques.Landing)
                        .duration(1000)
                        .repeat(0)
                        .playOn(findViewById(R.id.tabseditor));
                YoYo.with(Techniques.Landing)
                        .duration(1000)
                        .repeat(0)
                        .playOn(findViewById(R.id.viewpagereditor));

                break;
            }
            case R.id.tab_effect:{
                // homebit is null until a cropped photo has loaded, so effects are refused until
                // then.
                if(homebit==null)
                {
                    Toast.makeText(this,"first select image", Toast.LENGTH_SHORT).show();
                }
                else {
                    buttonStatePressedLinear(tabeffect);
                    buttonStateUnPressedLinear(tabsticker);
                    buttonStateUnPressedLinear(tabsave);
                    buttonStateUnPressedLinear(tabframe);
                    buttonStateUnPressedLinear(tabtext);
                    buttonStateUnPressedLinear(tabimage);
                    backgroundRecyclerView.setVisibility(View.VISIBLE);
                    stckrsetup.setVisibility(View.GONE);
                    // Opening the strip also rebuilds the thumbnails; closing it undims the effect
                    // tab.
                    if (rlbottomrview.getVisibility() == View.GONE) {
                        rlbottomrview.setVisibility(View.VISIBLE);
                        bindDataToAdapter();
                    }
                    else {
                        rlbottomrview.setVisibility(View.GONE);
                        buttonStateUnPressedLinear(tabeffect);

                    }

                }

                break;
            }
            case R.id.tab_image:{
                rlbottomrview.setVisibility(View.GONE);
                stckrsetup.setVisibility(View.GONE);
                buttonStatePressedLinear(tabimage);
                buttonStateUnPressedLinear(tabsticker);
                buttonStateUnPressedLinear(tabsave);
                buttonStateUnPressedLinear(tabframe);
                buttonStateUnPressedLinear(tabeffect);
                buttonStateUnPressedLinear(tabtext);
                // Starts the gallery picker; its result arrives with request code 100.
                getImagePicker();

                break;
            }

        }
    }


    /**
     * Opens a single-choice gallery picker grouped by folders, with no camera, and request code
     * 100 to match onActivityResult.
     */
    private void getImagePicker() {
        ImagePicker.with(FramesActivity.this)
                .setToolbarColor("#a32d2b")
                .setFolderMode(true)
                .setCameraOnly(false)
                .setMultipleMode(false)
                .setFolderTitle("Albums")
                .setShowCamera(false)
                .setMaxSize(1)
                .setAlwaysShowDoneButton(true)
                .setRequestCode(100)
                .start();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK && requestCode == textReturn) {

            try {
                // Copies text, colour, shadow and typeface from the static textActivity.editText;
                // any exception becomes a toast and no sticker is added.
                textSticker = new TextSticker(this);
                textSticker.setText(""+textActivity.editText.getText().toString().trim());
                textSticker.setTextColor(textActivity.editText.getCurrentTextColor());
                textSticker.setShadowLayer(textActivity.editText.getShadowRadius(), textActivity.editText.getShadowDx(), textActivity.editText.getShadowDy(), textActivity.editText.getShadowColor());
                textSticker.setTypeface(textActivity.editText.getTypeface());
                textSticker.resizeText();
                // The listener goes on the text editor's field: a double tap there opens the text
                // editor again, and onTouch returns true, so the field consumes every touch.
                textActivity.editText.setOnTouchListener(new View.OnTouchListener() {
                    private GestureDetector gestureDetector = new GestureDetector(FramesActivity.this,
                            new GestureDetector.SimpleOnGestureListener() {
                                @Override
                                public boolean onSingleTapConfirmed(MotionEvent e) {
                                    Log.d("onSingleTapConfirmed", "onSingleTap");
                                    return false;
                                }


                                @Override
                                public boolean onDoubleTap(MotionEvent e) {
                                    Toast.makeText(getApplicationContext(),
                                            "onDoubleTap",
                                            Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(FramesActivity.this, textActivity.class);
                                    startActivityForResult(intent, textReturn);
                                    return super.onDoubleTap(e);
                                }
                            });

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        gestureDetector.onTouchEvent(event);
                        return true;
                    }
                });
                textStickerView.addSticker(textSticker);


            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Failed to draw text sticke!Please try again", Toast.LENGTH_SHORT).show();

            }


        }

        // The "position" extra indexes BackgroundIDs; an OutOfMemoryError while loading the frame
        // finishes the activity.
        if (requestCode == frameReturn && resultCode ==RESULT_OK) {

            if (data != null) {
                if (resultCode == RESULT_OK) {


                    imagePosition=data.getExtras().getInt("position");
                    try {
                        Picasso.get().load(BackgroundIDs[imagePosition]).fit().noFade().into(framepic);
                        userpic.setScaleType(ImageView.ScaleType.FIT_XY);
                        stckrsetup.setVisibility(View.GONE);
                        Toast.makeText(FramesActivity.this,"pinch to adjust the picture",Toast.LENGTH_SHORT).show();

                    } catch (OutOfMemoryError ex) {
                        Log.e("Outtamermory", "" + ex.getMessage());
                        Toast.makeText(this, "Something went wrong! Try again", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        }

        try {
            if (resultCode ==RESULT_OK && requestCode ==100) {
                String selestdImgPath=null;
                try {
                    ArrayList<Image> imagearraylist = data.getParcelableArrayListExtra("ImagePickerImages");
                    // Only the first picked image is used. A missing or empty list throws, and a
                    // toast reports it, here or in the outer catch.
                    String selectedImagePath = imagearraylist.get(0).getPath();
                    selestdImgPath = selectedImagePath;
                    File image_file = new File(selestdImgPath);

                if (image_file != null) {
                    Uri selectedImage = Uri.fromFile(image_file);
                    // Starts the cropper with guidelines on; its result returns with
                    // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(selectedImage).setGuidelines(CropImageView.Guidelines.ON).start(this);
                }
                else{
                    Toast.makeText(FramesActivity.this,"Something went wrong! try again",Toast.LENGTH_SHORT).show();
                }
            } catch(NullPointerException e){
                Log.e("Nullatresult", e.getMessage());
                Toast.makeText(FramesActivity.this, "Something went wrong! try again", Toast.LENGTH_SHORT).show();

            }

            }

            if (resultCode ==RESULT_OK && requestCode ==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                 resultUri = null;
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // The cropped image's URI is also stored in the static MainActivity.imguri, and
                // the file for compression is taken from there.
                resultUri = result.getUri();
                MainActivity.imguri=resultUri;

                File comprsd = FileUtils.from(getApplicationContext(),MainActivity.imguri);
                File compressedFile = null;
                try {
                    // The crop is compressed to WEBP at quality 50, limited to 640 wide and 480
                    // high; an IOException is printed and compressedFile stays null.
                    compressedFile =   new Compressor(this)
                            .setMaxWidth(640)
                            .setMaxHeight(480)
                            .setQuality(50)
                            .setCompressFormat(Bitmap.CompressFormat.WEBP)
                            .compressToFile(comprsd);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Glide delivers the bitmap later, so userpic, homebit, efctbmp and imageSelected
                // change only when it arrives.
                Glide.with(FramesActivity.this).asBitmap().load(compressedFile).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        userpic.setImageBitmap(resource);
                        homebit=resource;
                        imageSelected=true;
                        efctbmp=resource;
                    }
                });

            }
            // The cropper's error result code produces a toast, whatever the request code.
            if(resultCode==CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
            {
                Toast.makeText(FramesActivity.this,"Oops! Something went wrong",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("Error","onActivityResult: ", e);
            Toast.makeText(FramesActivity.this, "Something went wrong! try again", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);


    }
    /**
     * Builds a new adapter on each call with five pages in a fixed order: Emoticons, Flags, Hair,
     * Glasses, Caps; the tab icons use the same order.
     */
    private void setupViewPagerStickers(ViewPager viewPagerStickers) {
        ViewPagerAdapterStickers adapter = new ViewPagerAdapterStickers(getSupportFragmentManager());
        adapter.clearAll();
        adapter.notifyDataSetChanged();
        viewPagerStickers.removeAllViews();
        viewPagerStickers.setAdapter(null);
        adapter.addFrag(new OneFragment(), "Emoticons");
        adapter.addFrag(new SevenFragment(), "Flags");
        adapter.addFrag(new TwoFragment(), "Hair");
        adapter.addFrag(new FiveFragment(), "Glasses");
        adapter.addFrag(new SixFragment(), "Caps");
        viewPagerStickers.setAdapter(adapter);
    }
    /**
     * Filters the photo in the background and shows the result on the main thread; a null result,
     * from a RuntimeException or OutOfMemoryError, ends in a retry toast.
     */
    class ProcessingImageFilter extends AsyncTask<Filter, Void, Bitmap> {
        Filter filter;
        @Override
        protected Bitmap doInBackground(Filter... filters) {
            filter = filters[0];
            try{
                // The filter runs on a mutable RGB_565 copy, so homebit and efctbmp stay the
                // unfiltered photo: each filter starts from it, and thumbnail 0 can always restore it.
                Bitmap copy = Bitmap.createBitmap(homebit.copy(Bitmap.Config.RGB_565, true));
                return filter.processFilter(copy);
            }catch (RuntimeException|OutOfMemoryError ex){
                return null;
            }
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if(bitmap!=null)
                try{
                // Glide hands the filtered bitmap back as a drawable for userpic; an
                // OutOfMemoryError or IllegalArgumentException here is swallowed and the old image
                // stays.
                Glide.with(getApplicationContext()).load(bitmap).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                        userpic.setImageDrawable(resource);

                    }
                });}catch (OutOfMemoryError|IllegalArgumentException ex) { }
            else
               Toast.makeText(getApplicationContext(),R.string.toast_try_again,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Icon per sticker page, matched to the adapter's page order at indexes 0 to 4.
     */
    private int[] tabIconsStickers = {
            R.drawable.em_3,
            R.drawable.flagicon,
            R.drawable.h_9,
            R.drawable.g_27,
            R.drawable.cp14,
    };
    /**
     * getTabAt returns null for a missing tab, so this needs at least five tabs from the just-run
     * setupWithViewPager.
     */
    private void setupTabIconsStickers() {
        tablayoutStickers.getTabAt(0).setIcon(tabIconsStickers[0]);
        tablayoutStickers.getTabAt(1).setIcon(tabIconsStickers[1]);
        tablayoutStickers.getTabAt(2).setIcon(tabIconsStickers[2]);
        tablayoutStickers.getTabAt(3).setIcon(tabIconsStickers[3]);

        tablayoutStickers.getTabAt(4).setIcon(tabIconsStickers[4]);
    }


    /**
     * The up arrow opens the same confirmation dialog as back; it returns super's result right
     * away, without waiting for the answer.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    /**
     * Never calls super, so back never closes the activity directly; only "Yes" leaves, by
     * starting FrameSelectionActivity and setting back to true.
     */
    @Override
    public void onBackPressed() {


        new LovelyStandardDialog(FramesActivity.this, LovelyStandardDialog.ButtonLayout.HORIZONTAL)
                .setTopColorRes(R.color.colorPrimary)
                .setButtonsColorRes(R.color.DodgerBlue)
                .setIcon(R.drawable.ic_info_outline_white_48dp)
                .setTitle("Are you sure?")
                .setMessage("Picture not saved and editing would be lost.")


                .setPositiveButton("Yes", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(FramesActivity.this,FrameSelectionActivity.class);
                        startActivity(intent);
                        back=true;
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();


    }
    /**
     * Acts only when Home_editor.selected_sticker marks a pending pick: it adds the sticker, hides
     * the sticker panel and undims the tab.
     */
    @Override
    public void UpdateCaps() {
        if(Home_editor.selected_sticker != -1){
            addStickerView();
            stckrsetup.setVisibility(View.GONE);
            buttonStateUnPressedLinear(tabsticker);

        }
    }

    /**
     * Same steps as UpdateCaps, used by the emoji fragment's callback.
     */
    @Override
    public void UpdateEmoji() {
        if(Home_editor.selected_sticker != -1){
            addStickerView();
            stckrsetup.setVisibility(View.GONE);
            buttonStateUnPressedLinear(tabsticker);
        }
    }

    /**
     * Same steps as UpdateCaps, used by the jewel fragment's callback.
     */
    @Override
    public void UpdateJewel() {
        if(Home_editor.selected_sticker != -1){
            addStickerView();
            stckrsetup.setVisibility(View.GONE);
            buttonStateUnPressedLinear(tabsticker);
        }
    }

    /**
     * Same steps as UpdateCaps, used by the glasses callbacks.
     */
    @Override
    public void UpdateGlasses() {
        if(Home_editor.selected_sticker != -1){
            addStickerView();
            stckrsetup.setVisibility(View.GONE);
            buttonStateUnPressedLinear(tabsticker);
        }
    }

    /**
     * Same steps as UpdateCaps, used for hair picks.
     */
    @Override
    public void UpdateHairs() {
        if(Home_editor.selected_sticker != -1){
            addStickerView();
            stckrsetup.setVisibility(View.GONE);
            buttonStateUnPressedLinear(tabsticker);
        }
    }

    /**
     * Same steps as UpdateCaps, used for flag picks.
     */
    @Override
    public void UpdateFlags() {
        if(Home_editor.selected_sticker != -1){
            addStickerView();
            stckrsetup.setVisibility(View.GONE);
            buttonStateUnPressedLinear(tabsticker);
        }
    }
    /**
     * Checks the fragments' static indexes in a fixed order (emoji, flag, hair, jewel, glasses,
     * caps) and uses and resets the first that is not -1. If OneFragment.selected_em is 2 and
     * SixFragment.selected_g is 5, emoji 2 is added now and caps 5 waits for the next call; with
     * none set, the view gets no image.
     */
    public void addStickerView() {
        final MainStickerView stickerView = new MainStickerView(this);
        if(OneFragment.selected_em!=-1)
        {
            stickerView.setImageResource(OneFragment.emojiID[OneFragment.selected_em]);
            OneFragment.selected_em=-1;
        }
        else if(SevenFragment.selected_g!=-1)
        {
            stickerView.setImageResource(SevenFragment.flagsID[SevenFragment.selected_g]);
            SevenFragment.selected_g=-1;
        }
        else if(TwoFragment.selected_g!=-1)
        {
            stickerView.setImageResource(TwoFragment.hairID[TwoFragment.selected_g]);
            TwoFragment.selected_g=-1;
        }
        else if(FourFragment.selected_j!=-1)
        {
            stickerView.setImageResource(FourFragment.jewelID[FourFragment.selected_j]);
            FourFragment.selected_j=-1;
        }
        else if(FiveFragment.selected_g!=-1)
        {
            stickerView.setImageResource(FiveFragment.glassesID[FiveFragment.selected_g]);
            FiveFragment.selected_g=-1;
        }
        else if(SixFragment.selected_g!=-1)
        {
            stickerView.setImageResource(SixFragment.capsID[SixFragment.selected_g]);
            SixFragment.selected_g=-1;
        }
        // Cleared in every case, so one pick adds at most one sticker per callback or resume.
        Home_editor.selected_sticker=-1;
        // Touching an image sticker hides the text sticker's border and icons; returning false
        // leaves the touch to the sticker view itself.
        stickerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                textStickerView.showBorder = false;
                textStickerView.showIcons = false;
                return false;
            }
        });
        stickerView.setOperationListener(new MainStickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deleting removes the view from both mViews and the layout, so the two stay in
                // step.
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(MainStickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(MainStickerView stickerView) {
                // Moves the view to the end of mViews; a view already last returns early.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                MainStickerView stickerTemp = (MainStickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        // Each sticker view fills the content root and is added after earlier ones, so it draws on
        // top of them.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentRootView.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }
    /**
     * Keeps exactly one image sticker in edit mode: the previous one loses its handles before the
     * new one gets them.
     */
    private void setCurrentEdit(MainStickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }
    @Override
    protected void onResume() {
        // Undims all tabs, since any tab tap may have left one dimmed before another activity
        // opened.
        buttonStateUnPressedLinear(tabsave);
        buttonStateUnPressedLinear(tabsticker);
        buttonStateUnPressedLinear(tabtext);
        buttonStateUnPressedLinear(tabframe);
        buttonStateUnPressedLinear(tabeffect);
        buttonStateUnPressedLinear(tabimage);


        // A sticker picked while this activity was in the background is added on return.
        if (Home_editor.selected_sticker != -1){
            addStickerView();
        }


        // Each true show flag taps the sticker tab once, and each tap toggles the panel. So with
        // two flags set, the panel ends up as it started. The flags are cleared after, so a later
        // resume leaves the panel alone; the unlocks themselves stay.
        if(hairUnlocked && showStickershair)
        {
            tabsticker.performClick();

        }


        if (showStickerGlasses)
            tabsticker.performClick();

        if (showStickerCaps)
            tabsticker.performClick();

        if(showStickerFlags)
        {
            tabsticker.performClick();

        }
        showStickershair = showStickerGlasses = showStickerCaps = showStickerFlags = false;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // mAdView is only assigned when ads were initialized, hence the null check.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Supplies the sticker pages; getItemPosition returns POSITION_NONE, so the ViewPager
     * recreates every page when the data set changes.
     */
    private class ViewPagerAdapterStickers extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        FragmentManager fragman;
        public ViewPagerAdapterStickers(FragmentManager manager) {
            super(manager);
            fragman=manager;
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        /**
         * Removes each fragment from the manager in its own transaction, then empties the fragment
         * list.
         */
        public void clearAll(){
            for (int i = 0; i < mFragmentList.size(); i++) {
                fragman.beginTransaction().remove(mFragmentList.get(i)).commit();
            }
            mFragmentList.clear();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Static composite from the last saveImage; it keeps the previous value when a capture fails.
     */
    public static Bitmap temp_save_imgf=null;

    /**
     * Base photo for filtering: null until a cropped photo loads, and the effect tab is refused
     * while it is null.
     */
    private Bitmap homebit = null;
    @Override
    public void onFilterThumbnailClick(Filter filter, int position) {
        if(position>0){
            new ProcessingImageFilter().execute(filter);
        } else {
            Glide.with(getApplicationContext()).load(efctbmp).into(userpic);
            homebit=efctbmp;

        }
    }
    /**
     * Posts the work to the main thread's queue: one unfiltered 640 by 640 sample, scaled without
     * bilinear filtering, is paired with every filter in the pack, rendered by ThumbnailsManager,
     * and bound with this activity as the click callback.
     */
    private void bindDataToAdapter() {
        final Context context = this.getApplication();
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                Bitmap thumbImage = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_3),  640, 640, false);
                // ThumbnailsManager keeps a static list, so it is cleared first; otherwise each
                // rebuild would append a second set of thumbnails.
                ThumbnailsManager.clearThumbs();
                List<Filter> filters = FilterPack.getFilterPack(getApplicationContext());

                for (Filter filter : filters) {
                    ThumbnailItem tI = new ThumbnailItem();
                    tI.image = thumbImage;
                    tI.filter = filter;
                    ThumbnailsManager.addThumb(tI);
                }

                final List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);

                ThumbnailsAdapter adapter = new ThumbnailsAdapter(getApplicationContext(), thumbs, FramesActivity.this);
                backgroundRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        };
        handler.post(r);
    }
    /**
     * Frame drawables frame1 to frame36 at indexes 0 to 35; the launch extra and the frame
     * picker's result both index this array.
     */
    private Integer[] BackgroundIDs = {
            R.drawable.frame1,
            R.drawable.frame2,
            R.drawable.frame3,
            R.drawable.frame4,
            R.drawable.frame5,
            R.drawable.frame6,
            R.drawable.frame7,
            R.drawable.frame8,
            R.drawable.frame9,
            R.drawable.frame10,
            R.drawable.frame11,
            R.drawable.frame12 ,
            R.drawable.frame13,
            R.drawable.frame14 ,
            R.drawable.frame15,
            R.drawable.frame16 ,
            R.drawable.frame17,
            R.drawable.frame18,
            R.drawable.frame19,
            R.drawable.frame20,
            R.drawable.frame21,
            R.drawable.frame22,
            R.drawable.frame23,
            R.drawable.frame24,
            R.drawable.frame25,
            R.drawable.frame26,
            R.drawable.frame27,
            R.drawable.frame28,
            R.drawable.frame29,
            R.drawable.frame30,
            R.drawable.frame31,
            R.drawable.frame32,
            R.drawable.frame33,
            R.drawable.frame34,
            R.drawable.frame35,
            R.drawable.frame36

    };


    /**
     * Banner view, assigned only in InitializeAds; it stays null when the purchase flag is set.
     */
    private AdView mAdView;
}
