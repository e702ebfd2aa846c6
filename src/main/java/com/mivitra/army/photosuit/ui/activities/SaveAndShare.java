package com.mivitra.army.photosuit.ui.activities;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.activities.Share_Activity.moreapps.GridItem;
import com.mivitra.army.photosuit.ui.activities.Share_Activity.moreapps.GridViewAdapter_moreapp;
import com.mivitra.army.photosuit.ui.classes.DialogForInApp;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import es.dmoral.toasty.Toasty;

import in.myinnos.savebitmapandsharelib.helper.BottomDialog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the one click listener for the share, home, delete and remove-ads views, and
 * onClick dispatches on the view id.
 */
public class SaveAndShare extends AppCompatActivity implements View.OnClickListener {
    /**
     * getUriForFile throws IllegalArgumentException when the file lies outside the paths this
     * provider authority exposes; shareCompat and shareImage catch that exception.
     */
    private static final String SHARED_PROVIDER_AUTHORITY = "com.mivitra.army.photosuit.myfileprovider";
    /**
     * Prefix of the store link sent as share text; each use appends getPackageName(), so the text
     * is this prefix followed by the app's own package.
     */
    private String URLshare = "https://play.google.com/store/apps/details?id=";
    /**
     * File URI of the last JPEG written by only_save or only_girl_suit_save; it is set only after
     * the write completes without an exception.
     */
    public static Uri urisavedpic;
    private ImageView homebtn_img;
    Animation ad_Animation;
    public AdView mAdView;
    RelativeLayout removead_button;
    TextView removead_text;
    /**
     * Resolved once in onCreate and used as the background colour of the custom toasts in the
     * delete paths.
     */
    private int colorcodePrimary;
    /**
     * Path that every share action sends; while it is null, those actions show a toast and send
     * nothing.
     */
    private String imagePath;
    private ImageView saved_img;
    private ImageView deletebtn_img;
    private LinearLayout whatsapp;
    private LinearLayout facebook;
    private LinearLayout twitter;
    private LinearLayout more;
    /**
     * Holds a plain file path, and is static, so it outlives this activity. getPicassoFromSD,
     * getBitmap and the static save helpers set it; onCreate and the delete dialog read it; a
     * successful delete clears it.
     */
    public static String savedimg_uri;
    DialogForInApp dgForinApp;
    private ProgressBar mProgressBar;
    private GridView mGridView;
    /**
     * Backing list of the promoted-app grid. It is replaced rather than cleared when the cache is
     * restored or a feed arrives, so the adapter has to receive the new list through a new adapter
     * or through setGridData.
     */
    private ArrayList<GridItem> mGridData;
    private GridViewAdapter_moreapp mGridAdapter;
    private Gson gson;

    /**
     * Stores the JSON of the promoted-app list between launches; parseResult clears it before it
     * adds fresh entries.
     */
    private MySharedPreference sharedPreference;
    // set to 1 once the feed has been parsed
    public static int feedParsed = 0;

    /**
     * A system property with this key replaces the built-in address; getinstalledapp passes the
     * value to the download task.
     */
    private String FEED_URL = System.getProperty("saveandshare.feed.url", "https://feed.example/api/user_api/39");
    /**
     * Package names of all launcher activities on the device. getinstalledapp fills this list
     * before the task starts, so that parseResult can skip installed apps. A package with several
     * launcher activities is added more than once, which does not change the result of contains.
     */
    ArrayList<String> apps = new ArrayList<String>();
    /**
     * Number of entries in the last parsed "apps" array, counted before installed apps are
     * filtered out.
     */
    public static int len;
    /**
     * Static flag that onBackPressed sets to true; this class never resets it.
     */
    public static boolean checkback = false;

    /**
     * The views must be found before moreapps(), which uses the grid and the progress bar. The
     * extras check runs last, so an explicit image_path replaces the static savedimg_uri that the
     * previous block may have loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_and_share);
        getSupportActionBar().setDisplayShowCustomEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().hide();

        // A stored "inApp" value of true skips initializeAds, so mAdView stays null; a missing key
        // reads as false and ads load.
        if (!getPrefForInAPPPurchase("inApp")) {
            initializeAds();
        }

        colorcodePrimary = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary);
        saved_img = findViewById(R.id.for_share);
        facebook = findViewById(R.id.facebookLayout);
        whatsapp = findViewById(R.id.whtsappLayout);
        twitter = findViewById(R.id.twitterLayout);
        more = findViewById(R.id.moreLayout);
        homebtn_img = findViewById(R.id.homebtn_img);
        deletebtn_img = findViewById(R.id.deletebtn_img);
        removead_button = findViewById(R.id.removead_button);
        removead_text = findViewById(R.id.removeads_text);
        // The pulse animation starts at once on the remove-ads label, so the label draws attention
        // before any tap.
        ad_Animation = AnimationUtils.loadAnimation(this, R.anim.pulse);
        removead_text.startAnimation(ad_Animation);

        facebook.setOnClickListener(this);
        whatsapp.setOnClickListener(this);
        twitter.setOnClickListener(this);
        more.setOnClickListener(this);
        homebtn_img.setOnClickListener(this);
        deletebtn_img.setOnClickListener(this);
        removead_button.setOnClickListener(this);

        moreapps();

        // Billing is set up here, before any tap can reach removead_button, whose handler opens
        // the purchase dialog through this same instance.
        dgForinApp = DialogForInApp.getInstance(getApplicationContext());
        dgForinApp.setBilling();

        // Both values must be non-null. Only the static path is read, so a stale path from an
        // earlier save can appear here when no extras are given.
        if (Home_editor.temp_save_img != null && savedimg_uri != null) {
            Picasso.get().load(new File(savedimg_uri)).fit().centerInside().into(saved_img);
            imagePath = savedimg_uri;
        }
        // Opening with extras also makes the delete button visible; a missing "image_path" key
        // gives a null path, and new File(null) in getPicassoFromSD then throws.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imagePath = extras.getString("image_path");
            deletebtn_img.setVisibility(View.VISIBLE);
            getPicassoFromSD(imagePath);
        }
    }

    /**
     * Records the path in the static savedimg_uri so the delete dialog can find the file, then
     * lets Picasso load it scaled to fit inside the view.
     */
    private void getPicassoFromSD(String uri) {
        savedimg_uri = uri;
        Picasso.get().load(new File(uri)).fit().centerInside().into(saved_img);
    }

    /**
     * Mode 0 is MODE_PRIVATE; a key that was never written reads as false, which means no
     * purchase.
     */
    private boolean getPrefForInAPPPurchase(String keyname) {
        SharedPreferences sp = getSharedPreferences("inAppPurchase", 0);
        return sp.getBoolean(keyname, false);
    }

    /**
     * Inserts the bitmap into MediaStore under the title "Title" and returns the URI string it
     * reports, or null when the insert fails.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Decodes the whole file at ARGB_8888, four bytes per pixel, so a 4000x3000 image needs about
     * 48 MB. If opening the file fails, the exception is printed and both the view and
     * savedimg_uri stay as they were.
     */
    public void getBitmap(String vpath) {
        try {
            File f = new File(vpath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream stream = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            savedimg_uri = vpath;
            saved_img.setImageBitmap(b);
            saved_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the up button through onBackPressed, so it gets the same checkback flag and
     * MyworkActivity handling.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Each share button starts its share first and then plays a 200 ms tada animation on the
        // tapped view; only the home button waits for the animation to end before it navigates.
        switch (view.getId()) {
            case R.id.homebtn_img:
                YoYo.with(Techniques.Tada)
                        .duration(200)
                        .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // Starting MainActivity from onAnimationEnd lets the tada
                                // animation finish before the screen changes.
                                Intent i = new Intent(SaveAndShare.this, MainActivity.class);
                                // CLEAR_TOP removes activities above an existing
                                // MainActivity rather than stacking a new copy on top of
                                // them.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                finish();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        })
                        .playOn(homebtn_img);
                break;
            case R.id.whtsappLayout:
                // The package name limits the intent to that one app; if the app is not installed,
                // shareImage shows "Not Installed" instead of a chooser.
                shareImage("com.whatsapp");
                YoYo.with(Techniques.Tada)
                        .duration(200)
                        .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(whatsapp);
                break;
            case R.id.facebookLayout:
                shareImage("com.facebook.katana");
                YoYo.with(Techniques.Tada)
                        .duration(200)
                        .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(facebook);
                break;
            case R.id.twitterLayout:
                shareImage("com.twitter.android");
                YoYo.with(Techniques.Tada)
                        .duration(200)
                        .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(twitter);
                break;
            case R.id.moreLayout:
                // Unlike the three buttons above, this sends the image to any app the user picks.
                shareCompat();
                YoYo.with(Techniques.Tada)
                        .duration(200)
                        .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(more);
                break;
            case R.id.deletebtn_img:
                new LovelyStandardDialog(SaveAndShare.this, LovelyStandardDialog.ButtonLayout.HORIZONTAL)
                        .setTopColorRes(R.color.colorPrimary)
                        .setButtonsColorRes(R.color.DodgerBlue)
                        .setIcon(R.drawable.ic_info_outline_white_48dp)
                        .setTitle("Are you sure to delete this picture?")
                        .setPositiveButton("Yes", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // After a delete the path is cleared, so pressing delete again
                                // shows the "not saved" warning; a file that could not be
                                // deleted keeps its path.
                                if (savedimg_uri != null) {
                                    // If the delete succeeds, delete_image finishes this screen
                                    // and opens MyworkActivity; the exists check below then clears
                                    // the stored path.
                                    delete_image(savedimg_uri);
                                    if (!new File(savedimg_uri).exists())
                                        savedimg_uri = null;
                                } else {
                                    Toasty.custom(getApplicationContext(), "Photo isn't saved yet!",
                                            R.drawable.ic_warning_outline_white, colorcodePrimary, Toast.LENGTH_SHORT,
                                            true, true).show();
                                }
                            }
                        })
                        .setNegativeButton("Cancel", null).show();
                break;
            case R.id.removead_button:
                // Opens the purchase dialog for the pro-version SKU through the billing helper
                // prepared in onCreate.
                dgForinApp.showinAppPurchaseRealdialog(this, DialogForInApp.SKU_ITEM_ProVersion);
                break;
            default:
                break;
        }
    }

    public void shareCompat() {
        try {
            if (imagePath == null) {
                Toast.makeText(getApplicationContext(), "Image path is not found cannot be shared", Toast.LENGTH_SHORT).show();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri fpath = FileProvider.getUriForFile(this, SHARED_PROVIDER_AUTHORITY, new File(imagePath));
                Intent intent = ShareCompat.IntentBuilder.from(this)
                        .setType("image/*")
                        .setText(URLshare + this.getPackageName())
                        .addStream(fpath)
                        .createChooserIntent();
                // Gives the app the user picks temporary read access to the content URI; without
                // this grant it could not open the stream.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // If no activity can handle the chooser, nothing happens and no message is shown.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } else {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, URLshare + this.getPackageName());
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));
                share.setType("image/*");
                if (share.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(share, "Choose Your choice"));
                }
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Sends imagePath, with the store link as text, only to the app whose package is appname.
     */
    private void shareImage(String appname) {

        try {
            if (imagePath != null) {
                File file = new File(imagePath);
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, URLshare + this.getPackageName());
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));
                share.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        FileProvider.getUriForFile(this, SHARED_PROVIDER_AUTHORITY, file) :
                        Uri.parse("file://" + imagePath));
                share.setType("image/*");
                share.setPackage("" + appname);
                if (share.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(share, "Choose Your choice"));
                } else {
                    Toast.makeText(getApplicationContext(), "Not Installed", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Image path is not found cannot be shared", Toast.LENGTH_SHORT).show();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static void openShareOptions(String title, String content, final Uri imageURl, final Activity activity) {
        new BottomDialog.Builder(activity)
                .setTitle(title)
                .setContent(content)
                .setPositiveText("OPEN")
                .setPositiveBackgroundColorResource(R.color.colorPrimary)
                .setPositiveTextColorResource(R.color.backdark)
                .setNegativeText("DONE")
                .setNegativeTextColorResource(R.color.colorPrimaryDark)
                .onPositive(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(BottomDialog dialog) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(imageURl, "image/*");
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .onNegative(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(BottomDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Three outcomes. If the file exists and is deleted, a success toast shows, MyworkActivity
     * opens, this screen finishes and a media scan runs. If the file exists but delete fails, the
     * "already delete" toast shows. If the file is missing, "Image does not exist!" shows.
     */
    public void delete_image(String uri_deletefile) {
        File file = new File(uri_deletefile);
        if (file.exists()) {
            if (file.delete()) {
                Toasty.custom(getApplicationContext(), "Deleted successfully",
                        R.drawable.ic_done_white_24dp, colorcodePrimary,
                        Toast.LENGTH_LONG, true, true).show();
                Intent intents = new Intent(SaveAndShare.this, MyworkActivity.class);
                startActivity(intents);
                finish();
                // finish() only schedules the teardown, so this still runs. The scan broadcast for
                // the removed path tells the media index that the file is gone.
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(uri_deletefile))));
            } else {
                Toasty.custom(getApplicationContext(), "Oops! It seems you've already delete it",
                        R.drawable.ic_info_outline_white_48dp, colorcodePrimary,
                        Toast.LENGTH_LONG, true, true).show();
            }
        } else {
            Toasty.custom(getApplicationContext(), "Image does not exist!",
                    R.drawable.ic_info_outline_white_48dp, colorcodePrimary,
                    Toast.LENGTH_SHORT, true, true).show();
        }
    }

    /**
     * The Uri's string form is used directly as a file path, so the argument must be a Uri whose
     * string is a plain absolute path. An IllegalArgumentException from getUriForFile is not
     * caught here and reaches the caller.
     */
    public void share_image(Uri uri_saved) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri fpath = FileProvider.getUriForFile(this, SHARED_PROVIDER_AUTHORITY, new File(String.valueOf(uri_saved)));
            Intent intent = ShareCompat.IntentBuilder.from(this)
                    .setType("image/jpeg")
                    .addStream(fpath)
                    .createChooserIntent();
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + uri_saved));
            shareIntent.setType("image/jpeg");
            if (shareIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(shareIntent, "Choose Your choice"));
            } else {
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Static, so other screens call it with their own Activity. With storage permission, it writes
     * the bitmap as a quality-90 JPEG named imageName plus ".jpg" in a folder under external
     * storage, then passes the file to the library's getImageContent. Without permission, it only
     * requests permission and saves nothing, so the caller must call it again after the grant.
     */
    public static void only_save(Activity activity, Bitmap bitmap, String imageName, String sharetitle, String sharetext) {

        if (in.myinnos.savebitmapandsharelib.SaveAndShare.checkPermissionForExternalStorage(activity)) {
            try {

                final String root = Environment.getExternalStorageDirectory().toString();

                File fileDir = new File(root + "/Army Boys Photo Suits 2019");
                if (!fileDir.exists()) {
                    // The result of mkdirs is ignored; if the folder cannot be made,
                    // FileOutputStream throws and the catch below prints the exception.
                    fileDir.mkdirs();
                }
                if (imageName == null) {
                    // A null name becomes the current time in milliseconds followed by "_soldier",
                    // so saves made in different milliseconds do not overwrite each other.
                    imageName = System.currentTimeMillis() + "_soldier";
                }

                final File file = new File(fileDir.getAbsolutePath(), imageName + ".jpg");
                final String mpath = String.valueOf(file);
                // Set before the bitmap is written, so an exception during the write still leaves
                // savedimg_uri pointing at this path.
                savedimg_uri = mpath;

                // try-with-resources closes the stream even if compress or flush throws.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

                    out.flush();
                }
                // Reached only after the write succeeds, unlike savedimg_uri above.
                urisavedpic = Uri.fromFile(file);
                in.myinnos.savebitmapandsharelib.SaveAndShare.getImageContent(file, imageName, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            in.myinnos.savebitmapandsharelib.SaveAndShare.requestPermissionForExternalStorage(activity);
        }
    }

    /**
     * Same steps as only_save; only the target folder name differs.
     */
    public static void only_girl_suit_save(Activity activity, Bitmap bitmap, String imageName, String sharetitle, String sharetext) {

        if (in.myinnos.savebitmapandsharelib.SaveAndShare.checkPermissionForExternalStorage(activity)) {
            try {

                final String root = Environment.getExternalStorageDirectory().toString();

                File fileDir = new File(root + "/Army Girls Photo Suits 2019");
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                if (imageName == null) {
                    imageName = System.currentTimeMillis() + "_soldier";
                }

                final File file = new File(fileDir.getAbsolutePath(), imageName + ".jpg");
                final String mpath = String.valueOf(file);
                savedimg_uri = mpath;

                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

                    out.flush();
                }
                urisavedpic = Uri.fromFile(file);
                in.myinnos.savebitmapandsharelib.SaveAndShare.getImageContent(file, imageName, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            in.myinnos.savebitmapandsharelib.SaveAndShare.requestPermissionForExternalStorage(activity);
        }
    }

    /**
     * super.onBackPressed() finishes this screen. When it was opened with extras, such as
     * image_path, a new MyworkActivity is started after that.
     */
    @Override
    public void onBackPressed() {
        checkback = true;
        super.onBackPressed();
        if (getIntent().getExtras() != null) {
            Intent intentstart = new Intent(this, MyworkActivity.class);
            startActivity(intentstart);
        }
    }

    /**
     * The ad view becomes visible only in onAdLoaded, so an ad that fails to load leaves the view
     * with the visibility the layout gives it.
     */
    private void initializeAds() {

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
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

    /**
     * Binds the grid to an empty list first. If cached JSON exists, a new adapter over the
     * restored list replaces that binding, with one column per item so the items form a single
     * row. getinstalledapp then starts the download that refreshes the grid.
     */
    private void moreapps() {
        mGridView = findViewById(R.id.gridView);
        mProgressBar = findViewById(R.id.progressBar);

        gson = new Gson();
        sharedPreference = new MySharedPreference(getApplicationContext());
        mGridData = new ArrayList<>();
        mGridAdapter = new GridViewAdapter_moreapp(this, R.layout.list_item_, mGridData);
        mGridView.setAdapter(mGridAdapter);

        // check if high score list is present in shared preference or not
        if (!sharedPreference.getHighScoreList().isEmpty()) {

            // if list is present then restore the list
            // and populate in list view
            getHighScoreListFromSharedPreference();

            mGridAdapter = new GridViewAdapter_moreapp(this, R.layout.list_item_, mGridData);
            mGridView.setAdapter(mGridAdapter);
            // For example, five cached apps give five columns.
            mGridView.setNumColumns(mGridData.size());

        }

        //Set an setOnItemClickListener on the GridView
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Get the GridItem Object from the ArrayList at the clicked position
                GridItem item = (GridItem) parent.getItemAtPosition(position);
                ImageView itemImage = view.findViewById(R.id.grid_item_image);
                int[] location = new int[2];
                itemImage.getLocationOnScreen(location);

                try {
                    String itemName = item.getpkg();

                    if (!itemName.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + itemName));
                        startActivity(intent);
                    }
                } catch (RuntimeException e) {
                }
            }
        });
        getinstalledapp();
    }

    /**
     * apps must be filled before the task starts, because parseResult reads it on the background
     * thread.
     */
    private void getinstalledapp() {
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        // Flag 0 queries without extra match flags; only activities in the launcher category are
        // listed.
        List<ResolveInfo> availableActivities = getPackageManager().queryIntentActivities(i, 0);
        for (ResolveInfo ri : availableActivities) {

            String pkg = ri.activityInfo.applicationInfo.packageName.toString();

            apps.add(pkg);
        }
        AsyncHttpTask mAsyncHttpTask = new AsyncHttpTask();
        mAsyncHttpTask.execute(FEED_URL);
        // The progress bar shows only while no feed has been parsed in this process. feedParsed is static,
        // so it survives recreating this screen. onPostExecute runs later on the main thread, so
        // making it visible after execute still comes before it is hidden.
        if (feedParsed == 0) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    // Downloading data asynchronously
    public class AsyncHttpTask extends AsyncTask<String, Void, Integer> {

        /**
         * Returns 0 on any failure: a network error, a status other than 200, a string with no
         * braces, a missing "apps" array, or malformed JSON. Each of these ends in the outer catch
         * or leaves result at 0, so onPostExecute keeps the cached grid.
         */
        @Override
        protected Integer doInBackground(String... params) {
            Integer result = 0;
            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(params[0]);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                int statusCode = httpResponse.getStatusLine().getStatusCode();

                if (statusCode == HttpStatus.SC_OK) {
                    // Runs on the background thread. A new list is filled so a fresh feed replaces
                    // the cached items, which the grid keeps showing until onPostExecute.
                    mGridData = new ArrayList<>();
                    HttpEntity httpEntity = httpResponse.getEntity();
                    String response = streamToString(httpEntity.getContent());
                    parseResult(response);
                    result = 1; // Successful
                }
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Only a successful parse replaces the adapter's data; otherwise the cached items stay
            // on screen.
            if (result == 1) {
                mGridAdapter.setGridData(mGridData);
            }
            // The bar is hidden whether or not the download succeeded.
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Joins the lines without line breaks, which leaves a JSON body parseable. InputStreamReader
     * without a charset uses the platform default, UTF-8 on Android.
     */
    String streamToString(InputStream stream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        String line;
        String result = "";
        try {
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
        } finally {
            // The finally block closes the underlying stream even when a read throws.
            if (stream != null) {
                stream.close();
            }
        }
        return result;
    }

    private void parseResult(String result) {
        try {
            // Drops any text before the first "{" and after the last "}", so "xx{...}yy" parses as
            // "{...}". With no "{", indexOf gives -1, substring(-1, 0) throws
            // StringIndexOutOfBoundsException, and doInBackground catches it.
            String response = result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1);

            JSONObject jsonObject = new JSONObject(response);
            JSONArray posts = jsonObject.optJSONArray("apps");
            // The cache is cleared before new items are added. If every app in the feed is
            // installed, the cache stays empty and the next launch shows no cached grid.
            sharedPreference.clearshared();
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.optJSONObject(i);
                String title = post.optString("app_name");
                GridItem item = new GridItem();

                if (!apps.contains(post.optString("app_package"))) {
                    item.setTitle(title);
                    item.setImage(post.optString("app_icon"));
                    item.setpkg(post.optString("app_package"));
                    mGridData.add(item);


                    // The whole list is saved after each added item, so three new apps mean three
                    // writes, the last holding all three.
                    saveScoreListToSharedpreference(mGridData);
                }
                // Set inside the loop, so feedParsed stays 0 for an empty "apps" array. len counts every
                // feed entry, including installed ones that were skipped, so it can exceed
                // mGridData.size().
                feedParsed = 1;
                len = posts.length();

            }
        } catch (JSONException e) {
            // The JSONException is wrapped so it leaves parseResult; the catch in doInBackground
            // takes it and returns 0.
            throw new RuntimeException(e);
        }
    }

    /**
     * Gson turns the GridItem list into a JSON array string, which replaces the stored value.
     */
    private void saveScoreListToSharedpreference(ArrayList<GridItem> list) {

        // convert java list to json string
        String jsonString = gson.toJson(list);

        // add json string to shared preferences
        sharedPreference.saveHighScoreList(jsonString);
    }

    /**
     * Public and taking a View, the signature that a layout android:onClick attribute requires.
     */
    public void onClose(View view) {
        finish();
    }

    /**
     * Gson needs the TypeToken to know the element type of the list. A stored string that parses
     * to null is replaced by an empty list, so callers can use mGridData without a null check.
     */
    private void getHighScoreListFromSharedPreference() {

        // get the json string of score list
        String jsonString = sharedPreference.getHighScoreList();

        // convert json string to java list
        Type type = new TypeToken<List<GridItem>>() {
        }.getType();
        mGridData = gson.fromJson(jsonString, type);

        // check for null
        if (mGridData == null) {
            mGridData = new ArrayList<GridItem>();
        }
    }
}
