/*
 * Shows the image that was just saved, lets the user delete it, and shares it to Facebook,
 * Instagram, Twitter, WhatsApp or a general chooser, with a button that opens the ad-removal
 * purchase dialog. The static helpers only_save and frame_save write a bitmap as a JPEG under
 * external storage and record its path in the public static savedimg_uri and urisavedpic. onCreate
 * shows the image at savedimg_uri, unless intent extras carry an image_path, which then wins.
 * Every share and delete action works on imagePath or savedimg_uri, so one of them must be set
 * before the user acts.
 */
package com.mivitra.army.photosuit.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.activities.Share_Activity.moreapps.GridItem;
import com.mivitra.army.photosuit.ui.activities.Share_Activity.moreapps.GridViewAdapter_moreapp;
import com.mivitra.army.photosuit.ui.classes.DialogForInApp;
import com.mivitra.army.photosuit.ui.classes.fb_events;
import com.mivitra.army.photosuit.ui.utils.SaveImageUtils;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import es.dmoral.toasty.Toasty;

import in.myinnos.savebitmapandsharelib.SaveAndShare;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class SavenShare extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Content URIs are built with this authority, so it has to match the FileProvider declared for
     * the app; otherwise getUriForFile throws IllegalArgumentException.
     */
    private static final String SHARED_PROVIDER_AUTHORITY = "com.mivitra.army.photosuit.myfileprovider";
    /**
     * After a successful delete, only the flag matching the caller's from_* extra is set: boy
     * first, then girl, then frame.
     */
    public static boolean deleted,deletedgirl,deletedframe;
    /**
     * Set to true on every back press so that other screens can read it.
     */
    public static  boolean checkback;
    private ProgressBar mProgressBar;
    private MySharedPreference sharedPreference;
    private GridView mGridView;
    private ArrayList<GridItem> mGridData;
    private GridViewAdapter_moreapp mGridAdapter;
    private String FEED_URL = "https://apps-feed.example/api/user_api/44";
    private ImageView deletebtn_img;
    private Gson gson;
    private boolean fromBoyDress,fromGirlDress,fromFrameDress;
    /**
     * Time of the last accepted click, in SystemClock.elapsedRealtime milliseconds, used to
     * debounce onClick.
     */
    private long mLastClickTime = 0;
    /**
     * Absolute path of the last saved JPEG. It is written by only_save, frame_save and
     * getPicassoFromSD, and set to null once a delete succeeds.
     */
    public static String savedimg_uri;
    public static int n, len;
    /**
     * The app's package name is appended to this to form the store link that goes with every
     * share.
     */
    private String URLshare = "https://play.google.com/store/apps/details?id=";
    private ImageView removeads;
    private int colorcodePrimary;

    private LinearLayout facebook, whatsapp, twitter, more,insta;

    private ImageView saved_img;
    private String imagePath;

    public static Uri urisavedpic;

    public AdView mAdView;
    ArrayList<String> apps = new ArrayList<String>();
    DialogForInApp dgapp;

    ImageView removeAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {

            // The layout has to be inflated before any findViewById call below.
            setContentView(R.layout.save);

            // This has to run before the extras block, because it assigns deletebtn_img, which
            // that block makes visible.
            setCustomActionBar();


            dgapp = DialogForInApp.getInstance(getApplicationContext());
            // Ads load only when the "inApp" flag in the "inAppPurchase" preferences is false,
            // which is also its default.
            if (!getPrefForInAPPPurchase("inApp")) {
                initializeAds();

            }


            colorcodePrimary = ContextCompat.getColor(this, R.color.colorPrimary);


            saved_img = findViewById(R.id.for_share);
            facebook = findViewById(R.id.facebookLayout);
            whatsapp = findViewById(R.id.whtsappLayout);
            removeads = findViewById(R.id.removead_button);
            insta = findViewById(R.id.instaLayout);
            twitter = findViewById(R.id.twitterLayout);
            more = findViewById(R.id.moreLayout);

            fb_events.initializeFB(this);


            facebook.setOnClickListener(this);
            whatsapp.setOnClickListener(this);
            twitter.setOnClickListener(this);
            more.setOnClickListener(this);
            removeads.setOnClickListener(this);
            insta.setOnClickListener(this);

            // The last saved path is shown only when an editor bitmap exists and a save has
            // recorded a path.
            if (Home_editor.temp_save_img != null || FramesActivity.temp_save_imgf != null) {

                if (savedimg_uri != null) {
                    File imagef = new File(SavenShare.savedimg_uri);
                    Picasso.get().load(imagef).fit().centerInside().into(saved_img);
                    imagePath = savedimg_uri;

                }
            }

            Bundle extras = this.getIntent().getExtras();
            // Extras replace any path chosen above. If a from_* key is absent, getBoolean gives
            // false.
            if (extras != null)
            {
                imagePath = extras.getString("image_path");//image path passed by the caller
                fromBoyDress = extras.getBoolean("from_boy_dress");
                fromGirlDress = extras.getBoolean("from_girl_dress");
                fromFrameDress = extras.getBoolean("from_frame_dress");
                deletebtn_img.setVisibility(View.VISIBLE);
                // This also sets savedimg_uri, so the delete button acts on the passed path.
                getPicassoFromSD(imagePath);
            }

            // get the saved image from sd card
            Home_editor.temp_save_img = BitmapFactory.decodeFile(imagePath);  //path decoding from SD card

        } catch (Exception e) {
            // Any exception, such as a missing view, skips the rest of setup and is only logged;
            // an OutOfMemoryError is swallowed with no log at all.
            e.printStackTrace();
        }
        catch (OutOfMemoryError e)
        {

        }


    }


    /**
     * Replaces the default title with a custom view holding the "Image Saved" title, a home button
     * and a delete button, and enables the up arrow.
     */
    private void setCustomActionBar() {
        ActionBar mActionBar = getSupportActionBar();
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_shareandsave, null);
        TextView mTitleTextView = mCustomView.findViewById(R.id.tvTitle);

        mTitleTextView.setText("Image Saved");
        try {
            // If the asset font cannot be loaded, the title keeps its default typeface.
            mTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arial.ttf"));  // font apply from asset
        } catch (Exception ignored) {

        }
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // The removeAD view is reused as a home button: its icon is swapped and a tap opens
        // MainActivity.
        removeAd = mCustomView.findViewById(R.id.removeAD);
        removeAd.setImageResource(R.drawable.ic_home_black_24dp);
        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent home = new Intent(SavenShare.this, MainActivity.class);
                startActivity(home);
                // Going home clears gback, and the current sticker is removed from the frames
                // screen when one exists.
                Home_editor.gback=false;
                if (FramesActivity.textStickerView != null) {
                    FramesActivity.textStickerView.removeCurrentSticker();
                }
            }
        });

        deletebtn_img = mCustomView.findViewById(R.id.delete_img);
        // The delete runs only after the user taps Yes in the confirmation dialog.
        deletebtn_img.setOnClickListener(v -> {


            new LovelyStandardDialog(this, LovelyStandardDialog.ButtonLayout.HORIZONTAL)
                    .setTopColorRes(R.color.colorPrimary)
                    .setButtonsColorRes(R.color.DodgerBlue)
                    .setIcon(R.drawable.ic_info_outline_white_48dp)
                    .setTitle("Are you sure to delete this picture?")
                    .setPositiveButton("Yes", v1 -> {
                        // A null path means nothing is saved, or it was already deleted here, so
                        // only a warning toast appears.
                        if (savedimg_uri != null){
                            // When delete_image succeeds it calls finish(), but this callback
                            // still goes on to clear the path and set the flags.
                            delete_image(savedimg_uri);
                            // A file that could not be deleted keeps its path, and no flag is set.
                            if (new File(savedimg_uri).exists())
                                return;
                            // Clearing the path makes a second Yes show "Photo isn't saved yet!"
                            // instead of trying again.
                            savedimg_uri = null;

                            if(fromBoyDress){
                                deleted=true;
                            }
                            else if(fromGirlDress){
                                deletedgirl=true;
                            }
                            else if(fromFrameDress){
                                deletedframe=true;
                            }

                        }

                        else
                            Toasty.custom(SavenShare.this, "Photo isn't saved yet!", R.drawable.ic_warning_outline_white, colorcodePrimary, Toast.LENGTH_SHORT, true, true).show();

                    })
                    .setNegativeButton("Cancel", null)
                    .show();


        });
    }

    /**
     * Reads a purchase flag from the "inAppPurchase" file; the flag is false when it was never
     * stored.
     */
    private boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences Prefs = getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        boolean retval = Prefs.getBoolean(key, false);
        return retval;

    }

    private void getPicassoFromSD(String imagePath) {
        // Recording the path here keeps delete and share on the same file that is displayed.
        savedimg_uri = imagePath;
        Picasso.get().load(new File(imagePath)).fit().centerInside().into(saved_img);
    }

    /**
     * The banner stays in its layout state until onAdLoaded makes it visible; if loading fails,
     * nothing changes.
     */
    private void initializeAds() {

        // Look up the AdView as a resource and load a request.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The flag is set before super, so it is already true when the activity starts finishing.
        checkback = true;
        super.onBackPressed();
        Home_editor.showStickerFlags = false;
        // When gback is set, Home_editor.girl is turned on.
        if(Home_editor.gback)
            Home_editor.girl=true;
        // An activity launched with extras also calls finish() explicitly after the default back
        // handling.
        if (getIntent().getExtras() != null)
            finish();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow runs the same steps as the back key.
        onBackPressed();
        return true;
    }

    //delete image method
    public void delete_image(String uri)
    {
        // Three outcomes: the file is deleted (toast, media scan, finish), the delete fails
        // (toast), or there is no file (toast). Only the first removes anything.
        final File imgFile = new File(uri);
        if (imgFile.exists())
        {
            final boolean isDeleted = imgFile.delete(); //to delete Image
            if (isDeleted)
            {
                Toasty.custom(this, "Deleted successfully", R.drawable.ic_done_white_24dp, colorcodePrimary, Toast.LENGTH_SHORT, true, true).show();
                //ask the media scanner to refresh the deleted file
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(uri))));
                finish();  //finish save and image activity after delete
            }
            else
            {
                Toasty.custom(this, "Oops! It seems you've already delete it", R.drawable.ic_info_outline_white_48dp, colorcodePrimary, Toast.LENGTH_LONG, true, true).show();
            }

        }
        else
        {
            Toasty.custom(this, "Image does not exist!", R.drawable.ic_info_outline_white_48dp, colorcodePrimary, Toast.LENGTH_SHORT, true, true).show();
        }

    }

    // for only save image in specific folder
    public static void only_save(Activity activity, Bitmap bitmap, String imgtitle, String foldername, String orientationdef) {
        // Without storage permission, the method only asks for it and returns, with nothing saved;
        // the caller has to call again after permission is granted.
        if (SaveAndShare.checkPermissionForExternalStorage(activity)) {
            try {
                String filePath;
                File sdCardDirectory;
                //save
                String image;

                //when it is scoped storage
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Q and above the folder sits inside SaveImageUtils.ImagesDirectory; below
                    // Q it sits directly under the external storage root.
                    image = SaveImageUtils.ImagesDirectory.toString() + "/" + foldername;
                } else {
                    image = foldername;
                }

                // Find the SD Card path
                filePath = Environment.getExternalStorageDirectory().toString();

                // Create the new folder in the 'mnt' directory
                sdCardDirectory = new File(filePath + "/" + image);
                if (!sdCardDirectory.exists()) {
                    // Missing parent folders are created. The result of mkdirs is not checked, so
                    // a failure shows up as an exception when the file is opened.
                    sdCardDirectory.mkdirs();
                }

                long dateValue = System.currentTimeMillis();

                String fileName;

                // A null title gives a time-based name; for example, a currentTimeMillis of 1234
                // gives "1234_soldier". Any other title is used as it is, so saving twice with the
                // same title overwrites the file.
                if (imgtitle == null) {
                    fileName = String.valueOf(dateValue) + "_" + "soldier";
                } else {
                    fileName = imgtitle;
                }

                File sdCardFile = new File(sdCardDirectory.getAbsolutePath() + "/" + fileName + ".jpg");
                // The path is recorded before the write, so it is already set even if the write
                // throws.
                savedimg_uri = String.valueOf(sdCardFile);
                // try-with-resources closes the stream even when compress throws.
                try (FileOutputStream fileOutputStream = new FileOutputStream(sdCardFile)) {
                    // JPEG at quality 90, so any transparency in the bitmap is lost.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                    fileOutputStream.flush();
                }

                urisavedpic = Uri.fromFile(sdCardFile);
                SaveAndShare.getImageContent(sdCardFile, fileName,activity);

            } catch (Exception e) {
                // Failures are only logged, and the caller gets no signal that the save failed.
                e.printStackTrace();
            }
        } else {
            SaveAndShare.requestPermissionForExternalStorage(activity);
        }
    }

    /**
     * Follows the same path-building, naming and writing steps as only_save, using folderName and
     * imagesTitle.
     */
    public static void frame_save(Activity activity, Bitmap bitmap, String imagesTitle, String folderName, String orientationMode) {
        if (SaveAndShare.checkPermissionForExternalStorage(activity)) {
            try {
                //save
                String image;

                //when it is scoped storage
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    image = SaveImageUtils.ImagesDirectory.toString() + "/" + folderName;
                } else {
                    image = folderName;
                }

                // Find the SD Card path
                String filePath = Environment.getExternalStorageDirectory().toString();

                // Create the new folder in the 'mnt' directory
                File sdCardDirectory = new File(filePath + "/" + image);
                if (!sdCardDirectory.exists()) {
                    sdCardDirectory.mkdirs();
                }

                if (!sdCardDirectory.exists()) {
                    sdCardDirectory.mkdirs();
                }

                long dateValue = System.currentTimeMillis();
                String fileName;
                if (imagesTitle == null) {
                    fileName = String.valueOf(dateValue) + "_" + "soldier";
                } else {
                    fileName = imagesTitle;
                }

                File sdCardFile = new File(sdCardDirectory.getAbsolutePath() + "/" + fileName + ".jpg");
                savedimg_uri = String.valueOf(sdCardFile);
                try (FileOutputStream fileOutputStream = new FileOutputStream(sdCardFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                    fileOutputStream.flush();
                }
                urisavedpic = Uri.fromFile(sdCardFile);
                SaveAndShare.getImageContent(sdCardFile, fileName, activity);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SaveAndShare.requestPermissionForExternalStorage(activity);
        }

    }

    @Override
    public void onClick(View v) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // Example: a click at 5000 ms is accepted, one at 5600 ms is dropped because 600 < 1000,
        // and one at 6100 ms is accepted. Because the field starts at 0, the first click passes
        // once uptime is over one second.
        mLastClickTime = SystemClock.elapsedRealtime();
        // Each share case starts the share first and then plays a Tada bounce on the tapped
        // layout. Twitter's bounce lasts 100 ms, the others 200 ms.
        switch (v.getId()) {

            case R.id.facebookLayout:


                shareImage("com.facebook.katana");
                YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).playOn(facebook);
                break;


            case R.id.instaLayout:
                shareImage("com.instagram.android");
                YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).playOn(insta);

                break;

            case R.id.twitterLayout:
                shareImage("com.twitter.android");
                YoYo.with(Techniques.Tada).duration(100).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).playOn(twitter);
                break;

            case R.id.whtsappLayout:
                shareImage("com.whatsapp");
                YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).playOn(whatsapp);
                break;

            case R.id.moreLayout:
                shareCompat();
                YoYo.with(Techniques.Tada).duration(200).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).playOn(more);
                break;

            case R.id.removead_button:
                // Opens the purchase dialog for the ad-removal item; the ads stay until the
                // purchase flag read in onCreate is true.
                dgapp.showinAppPurchaseRealdialog(this, DialogForInApp.SKU_ITEM_Ads);

                break;

            default:

                break;

        }
    }

    public void shareCompat() {
        try {
            // Only imagePath is checked here, not savedimg_uri, so an image that has just been
            // deleted can still reach the share code.
            if (imagePath == null) {
                Toast.makeText(this, "Image path is not found cannot be shared", Toast.LENGTH_SHORT).show();
                return;
            }
            // Use the FileProvider to get a content URI
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                Uri contentUri = FileProvider.getUriForFile(this, SHARED_PROVIDER_AUTHORITY, new File(imagePath));
                Intent share = ShareCompat.IntentBuilder.from(this)
                        .setType("image/*")
                        .setText(URLshare + this.getPackageName())
                        .addStream(contentUri)
                        .createChooserIntent();

                // Provide read access
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // If no activity can handle the intent, nothing happens and no message is shown.
                if (share.resolveActivity(getPackageManager()) != null) {
                    startActivity(share);
                }
            } else {
                // Use the FileProvider to get a content URI; from API 24 a file URI in an intent throws
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(this, SHARED_PROVIDER_AUTHORITY, new File(imagePath));
                    Intent share = ShareCompat.IntentBuilder.from(this)
                            .setType("image/*")
                            .setText(URLshare + this.getPackageName())
                            .addStream(contentUri)
                            .createChooserIntent();

                    // Provide read access
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (share.resolveActivity(getPackageManager()) != null) {
                        startActivity(share);
                    }
                } else {
                    // old way
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_TEXT, URLshare + this.getPackageName());
                    i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));
                    i.setType("image/*");
                    if (i.resolveActivity(getPackageManager()) != null) {
                        startActivity(Intent.createChooser(i, "Choose Your choice"));
                    }
                }
            }
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * Share Image to Different apps
     */
    private void shareImage(String appPackage) {
        // Sends the image to one app package through a chooser. getUriForFile throws
        // IllegalArgumentException for files outside the provider's paths, and that exception is
        // caught below.
        try {
            if (imagePath != null) {
                File file = new File(imagePath);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, URLshare + this.getPackageName());
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));

                Uri imageUri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    imageUri = FileProvider.getUriForFile(this, SHARED_PROVIDER_AUTHORITY, file);
                else
                    imageUri = Uri.parse("file://" + imagePath);

                // start activity
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    // Above Q the chooser starts without a resolve check, so the "Not Installed"
                    // toast is shown only on Q and below.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType("image/*");
                    shareIntent.setPackage("" + appPackage);
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(Intent.createChooser(shareIntent, "Choose Your choice"));

                } else {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType("image/*");
                    shareIntent.setPackage("" + appPackage);
                    // The chooser opens only when the target package can handle the intent;
                    // otherwise the toast appears.
                    if (shareIntent.resolveActivity(getPackageManager()) != null) {

                        startActivity(Intent.createChooser(shareIntent, "Choose Your choice"));
                    } else {
                        Toast.makeText(getApplicationContext(), "Not Installed", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, "Image path is not found cannot be shared", Toast.LENGTH_SHORT).show();
            }
        } catch (IllegalArgumentException e) {
            // Only logged, so the user sees no message when the file is outside the provider's
            // paths.
            e.printStackTrace();
        }

    }

}
