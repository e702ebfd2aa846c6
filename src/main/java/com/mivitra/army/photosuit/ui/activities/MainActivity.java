/*
 * Runs the photo flow from the home screen. The Suits button opens a picker for one gallery photo
 * under request 100. onActivityResult sends that photo to the cropper, decodes the cropped result
 * into the static imguri and user_img, runs FaceCropperActivity under request 4, and then opens
 * DressSuitSelectionActivity. Other screens, such as Home_editor, read the photo from these static
 * fields. Each step runs only on RESULT_OK, so cancelling at any stage ends the chain.
 */
package com.mivitra.army.photosuit.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.classes.exitpannel;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * The home screen: Suits picks and crops a photo, cuts the face out of it and then opens the suit
 * choice; Frames opens the frame choice; My Work opens the saved images. Back asks before exit.
 */
public class MainActivity extends AppCompatActivity {

    public static int counter;
    public static Uri imguri;
    /**
     * Filled from the cropped uri here; Home_editor shows it as the movable photo.
     */
    public static Bitmap user_img;
    public static boolean chkad;
    /**
     * Differs from 100 and from the cropper's own request code, so onActivityResult can tell the
     * three results apart.
     */
    private static final int faceCropReturn = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_suits).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked photo comes back under request code 100, then goes to the crop
                // screen.
                ImagePicker.with(MainActivity.this)
                        .setMultipleMode(false)
                        .setShowCamera(false)
                        .setMaxSize(1)
                        .setRequestCode(100)
                        .start();
            }
        });

        findViewById(R.id.btn_frames).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FramesActivity draws the chosen frame only while this flag is set.
                SharedPrefs.savePref(MainActivity.this, SharedPrefs.frameselect, true);
                // savePref uses commit, so the flag is written before the next screen starts.
                startActivity(new Intent(MainActivity.this, FrameSelectionActivity.class));
            }
        });

        findViewById(R.id.btn_mywork).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MyworkActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branches below read data without a null check, so they rely on an OK result carrying
        // it.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            ArrayList<Image> imagearraylist = data.getParcelableArrayListExtra("ImagePickerImages");
            // Only the first image is used; single mode with a maximum of one keeps the list at
            // one entry. The path is wrapped as a file uri for the cropper.
            Uri selectedImage = Uri.fromFile(new File(imagearraylist.get(0).getPath()));
            CropImage.activity(selectedImage).setGuidelines(CropImageView.Guidelines.ON).start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            imguri = CropImage.getActivityResult(data).getUri();
            try {
                // decodeStream returns null for data it can't decode, which leaves user_img null.
                user_img = BitmapFactory.decodeStream(getContentResolver().openInputStream(imguri));
            } catch (FileNotFoundException e) {
                Toast.makeText(this, "Something went wrong! try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // The face cutter shows user_img and replaces it with the cut-out.
            startActivityForResult(new Intent(this, FaceCropperActivity.class), faceCropReturn);
        } else if (requestCode == faceCropReturn) {
            // The face cutter's result data isn't read here.
            startActivity(new Intent(this, DressSuitSelectionActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back alone doesn't finish this screen.
        new exitpannel().show(getSupportFragmentManager(), "exitpannel");
    }
}
