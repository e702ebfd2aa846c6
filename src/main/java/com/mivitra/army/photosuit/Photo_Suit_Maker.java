/*
 * Composes a photo with a selectable suit frame and saves the result. The photo arrives as a byte
 * array or a file path in the launching intent and can be dragged and scaled through
 * MultiTouchListener. The left and right buttons step the frame through images using the static
 * counters i and i2, which onResume resets. Save renders the FrameLayout holding both images to a
 * bitmap, writes it as a JPEG into a folder on external storage, adds it to the media store,
 * records path and opens SaveAndShare, after an interstitial ad when one is loaded; Share sends
 * the last saved file through a FileProvider URI.
 */
package com.mivitra.army.photosuit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mivitra.army.photosuit.ui.collage.MultiTouchListener;
import com.mivitra.army.photosuit.ui.activities.SaveAndShare;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class Photo_Suit_Maker extends Activity {
    /**
     * Frame drawables in display order; i and j start at its length, 27, and the navigation code
     * indexes it by position.
     */
    static int[] images = {R.drawable.armysuit1, R.drawable.armysuit2, R.drawable.armysuit3, R.drawable.armysuit4, R.drawable.armysuit5, R.drawable.armysuit6, R.drawable.armysuit7, R.drawable.armysuit8, R.drawable.armysuit9, R.drawable.armysuit10, R.drawable.armysuit11, R.drawable.armysuit12, R.drawable.armysuit13, R.drawable.armysuit14, R.drawable.armysuit15, R.drawable.armysuit16, R.drawable.armysuit17, R.drawable.armysuit18, R.drawable.armysuit19, R.drawable.armysuit20, R.drawable.armysuit21, R.drawable.armysuit22, R.drawable.armysuit23, R.drawable.armysuit24, R.drawable.armysuit25, R.drawable.armysuit26, R.drawable.armysuit27};
    /**
     * Static 1-based position for the left button: it shows images[i - 1] and then decrements, so
     * starting at 27 it shows indexes 26, 25 and so on.
     */
    static int i = images.length;
    /**
     * Static 0-based index for the right button, kept apart from i, so each button walks from its
     * own end of the array.
     */
    static int i2 = 0;
    ImageView imframe;
    ImageView left, right;
    FrameLayout fl;
    ImageView im, buttonsave, btnshare;
    String path;
    InterstitialAd mInterstitialAd;
    final int requestcodeforshare = 1;
    /**
     * flag toggles on each left step; flag2 gates the first right step, which runs only while i2
     * is 0 and flag2 is false.
     */
    boolean flag = false;
    boolean flag2 = false;
    Uri photouri;
    /**
     * Frame count used to restart i when the left button wraps around.
     */
    int j = images.length;
    public static final int REQUEST_PERMISSON_WRITE_STORAGE = 3;
    public static final int REQUEST_PERMISSON_SORAGE = 4;

    long length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_set_image);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        requestNewInterstitial();

        im = findViewById(R.id.ivvv);
        imframe = findViewById(R.id.iframe);
        // With i at its starting value of 27 this shows the last frame, images[26].
        imframe.setImageResource(images[i - 1]);
        buttonsave = findViewById(R.id.btnsave);
        btnshare = findViewById(R.id.btnshare);
        fl = findViewById(R.id.fimages);
        left = findViewById(R.id.btnleft);
        right = findViewById(R.id.btnright);
        left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The first two branches both show images[i - 1] and decrement, differing only in
                // how flag is toggled. When i reaches 0 the third branch wraps: i becomes j,
                // images[26] is shown and i ends at 26. Example: from i = 2, presses show
                // images[1], images[0], then images[26].
                if (!(i <= 0) && !flag) {
                    imframe.setImageResource(images[i - 1]);
                    i--;
                    flag = true;
                } else if (!(i <= 0) && flag) {
                    imframe.setImageResource(images[i - 1]);
                    i--;
                    flag = false;
                } else if ((i > images.length) || (i == images.length)
                        || (i == 0)) {
                    i = j;
                    flag = false;
                    imframe.setImageResource(images[i - 1]);
                    i--;
                    flag = true;
                }

            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The first press shows images[0] and sets i2 to 1; later presses show images[i2]
                // and advance. Once i2 reaches 27 the next press shows images[26] again, resets i2
                // to 0 and clears flag2, so the press after that starts at images[0].
                if ((i2 == 0) && !flag2) {
                    imframe.setImageResource(images[i2]);
                    i2++;
                    flag2 = true;
                } else if ((i2 > 0) && flag2) {
                    if (i2 >= images.length) {
                        imframe.setImageResource(images[images.length - 1]);
                        i2 = 0;
                        flag2 = false;
                    } else {
                        imframe.setImageResource(images[i2]);
                        i2++;
                        flag2 = true;
                    }
                }
            }
        });

        if (getIntent().hasExtra("byteArray")) {
            // The byte array is decoded whole into a bitmap, and the photo view gets the touch
            // listener so it can be moved and scaled under the frame.
            Bitmap b = BitmapFactory.decodeByteArray(getIntent().getByteArrayExtra("byteArray"), 0, getIntent().getByteArrayExtra("byteArray").length);
            im.setImageBitmap(b);
            im.setOnTouchListener(new MultiTouchListener());
        }


        // A file path in the picture extra is decoded from disk the same way; if both extras are
        // present, this image replaces the byte-array one.
        if (getIntent().hasExtra("picture")) {
            String filepath=getIntent().getStringExtra("picture");

            File file = new File(filepath);
             length = file.length();

            if (filepath != null) {
                Bitmap selectedphoto = BitmapFactory.decodeFile(filepath);
                im.setImageBitmap(selectedphoto);
                im.setOnTouchListener(new MultiTouchListener());
            }
        }
        buttonsave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // From Android 6.0 storage permissions are granted at run time, so the save first
                // goes through the permission check; older versions hold them from install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    openAblumWithPermissionsCheck();
                } else {
                    saveimage();
                }
            }
        });
        btnshare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Intent sharephotoIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharephotoIntent.setType("image/*");
                try {
                    // path stays null until saveimage succeeds, and new File(null) throws
                    // NullPointerException, which the catch below turns into the toast.
                    File file = new File(path);
                    // The authority must match the FileProvider declared for this app; the content
                    // URI plus the read grant let the receiving app open the file without storage
                    // permission.
                    Uri uri = FileProvider.getUriForFile(Photo_Suit_Maker.this, "com.mivitra.army.photosuit.myfileprovider", file);
                    sharephotoIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sharephotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivityForResult(Intent.createChooser(sharephotoIntent, "Share Via"), requestcodeforshare);
                } catch (Exception e) {
                    // No saved image yet
                    Toast.makeText(Photo_Suit_Maker.this, "First save the picture.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap, so the saved image
     * holds photo and frame exactly as positioned on screen; a view with zero width or height
     * would make createBitmap throw.
     */
    public Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    protected void onResume() {
        super.onResume();
        // Each return to this screen, including from SaveAndShare or the share chooser, restarts
        // both counters from their ends, while the frame on screen stays as it was.
        i = images.length;
        i2 = 0;
    }

    public void saveimage() {
        // The timestamp goes into the file name, so saves made within the same second map to the
        // same file. HH is a 24-hour clock, so a morning and an evening save differ.
        CharSequence timestamp = DateFormat.format("dd-MM-yy HH:mm:ss", new java.util.Date().getTime());
        View frameimages = findViewById(R.id.fimages);
        Bitmap bitmap = viewToBitmap(frameimages);
        // Saved files go to a folder named Army Photo Suit at the external storage root, created
        // with mkdirs if it does not exist.
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + "Army Photo Suit");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The data below is written as JPEG at quality 60, hence the .jpg name.
        File imgFile = new File(file.getAbsolutePath() + "/image" + timestamp + ".jpg");
        try {
            if (!imgFile.exists()) {
                imgFile.createNewFile();
            }
            try (FileOutputStream fo = new FileOutputStream(imgFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fo);
                fo.flush();
            }
            // The bitmap is recycled once written, since it is not used again after the JPEG is on
            // disk.
            bitmap.recycle();


            // Registers the written file with the media store so it appears in gallery apps; if
            // this throws, path keeps its previous value.
            MediaStore.Images.Media.insertImage(getContentResolver(), imgFile.getAbsolutePath(), imgFile.getName(), imgFile.getName());


            // Recorded only after the file is written and registered, so share and SaveAndShare
            // point to a completed save.
            path = imgFile.getAbsolutePath();
            Toast.makeText(this, "Image saved sucessfully!", Toast.LENGTH_SHORT).show();


            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Intent intent = new Intent(Photo_Suit_Maker.this, SaveAndShare.class);
                intent.putExtra("image_path", path);
                startActivity(intent);
            }
            // The listener is set after show(); a shown ad opens SaveAndShare when it closes. If no
            // ad was loaded, SaveAndShare is opened above at once.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();

                    Intent intent = new Intent(Photo_Suit_Maker.this, SaveAndShare.class);
                    intent.putExtra("image_path", path);
                    startActivity(intent);
                }
            });


        } catch (Exception ee) {
            // Any failure in writing or registering shows the exception text, and no ad or
            // SaveAndShare follows.
            Toast.makeText(this, "" + ee, Toast.LENGTH_SHORT).show();
        }
    }

    private void openAblumWithPermissionsCheck() {
        int storagePermissionCheck = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Read permission is requested first, with the code REQUEST_PERMISSON_SORAGE, then write
        // permission, which the save needs, with the code REQUEST_PERMISSON_WRITE_STORAGE.
        if (storagePermissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSON_SORAGE);
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSON_WRITE_STORAGE);
        } else {
            saveimage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied request does nothing here: no save and no message, so the user must press save
        // again. The length check covers a cancelled request, which arrives with an empty array.
        if (requestCode == REQUEST_PERMISSON_SORAGE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Goes on to the write permission, or saves if that is held already.
                openAblumWithPermissionsCheck();
            }

        }
        if (requestCode == REQUEST_PERMISSON_WRITE_STORAGE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveimage();
            }

        }
    }
}
