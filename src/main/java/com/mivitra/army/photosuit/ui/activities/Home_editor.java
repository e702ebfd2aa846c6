package com.mivitra.army.photosuit.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.adapters.bottom_adpt;
import com.mivitra.army.photosuit.ui.adapters.girlDressRVAdapter;
import com.mivitra.army.photosuit.ui.adapters.onBottomRecyclerViewItemClickListener;
import com.mivitra.army.photosuit.ui.collage.MultiTouchListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;

import utils.FragmentReplacer;

/**
 * The suit editor: the chosen suit over the user's photo and a background. The photo can be moved,
 * zoomed and rotated; the menu changes the suit or the background, or saves the picture.
 */
public class Home_editor extends AppCompatActivity implements onBottomRecyclerViewItemClickListener, girlDressRVAdapter.ItemClickListener {

    public static boolean showStickerFlags;
    /**
     * -1 while no sticker is waiting; FramesActivity adds a sticker whenever it is anything else.
     */
    public static int selected_sticker = -1;
    public static boolean showLocked;
    /**
     * The composed picture handed to FilterAndSave, and the saved one in SavenShare.
     */
    public static Bitmap temp_save_img;
    /**
     * True when the picture being saved wears a girls' suit; FilterAndSave then saves it into the
     * girls' folder and clears this.
     */
    public static Boolean girl = false;
    /**
     * Going back from SavenShare sets girl again while this is true, so a second save stays in the
     * girls' folder.
     */
    public static boolean gback;

    private static final int SUIT_REQUEST = 1;
    private static final int BACKGROUND_REQUEST = 2;

    /**
     * Same order as BoysDress's thumbnails, so a position from BoysDress picks the suit it shows.
     */
    private int[] boysDressIDs = {R.drawable.dress_1,
            R.drawable.dress_2,
            R.drawable.dress_3,
            R.drawable.dress_4,
            R.drawable.dress_5,
            R.drawable.dress_6,
            R.drawable.dress_7,
            R.drawable.dress_8,
            R.drawable.dress_9,
            R.drawable.dress_10,
            R.drawable.dress_11,
            R.drawable.dress_12,
            R.drawable.dress_13,
            R.drawable.dress_14,
            R.drawable.dress_15,
            R.drawable.dress_16,
            R.drawable.dress_17,
            R.drawable.dress_18};
    /**
     * Menu icons, in the order of the R.array.bottomnew captions: suit, background, save.
     */
    private int[] menuIcons = {R.drawable.dress_thumb_1, R.drawable.back_1, R.drawable.ic_done_white_24dp};

    private View editorFrame;
    private ImageView backgroundView;
    private ImageView photoView;
    private ImageView dressView;
    private RecyclerView girlDressStrip;
    private boolean girldress;
    private int dressPosition;
    private int backgroundPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_editor);
        editorFrame = findViewById(R.id.editor_frame);
        backgroundView = findViewById(R.id.editor_background);
        photoView = findViewById(R.id.editor_photo);
        dressView = findViewById(R.id.editor_dress);
        girlDressStrip = findViewById(R.id.girl_dress_strip);

        // The suit pickers always send girldress with the suit's position; BgSelectionActivity
        // sends only a background's position.
        Intent intent = getIntent();
        girldress = intent.getBooleanExtra("girldress", false);
        if (intent.hasExtra("girldress")) {
            dressPosition = intent.getIntExtra("position", 0);
        } else {
            backgroundPosition = intent.getIntExtra("position", 0);
        }
        // The gallery leaves the cropped picture's uri with FragmentReplacer.
        if (intent.getBooleanExtra("key_for_add_photo", false)) {
            loadPickedPhoto(FragmentReplacer.current().getImagePath());
        }

        photoView.setImageBitmap(MainActivity.user_img);
        photoView.setOnTouchListener(new MultiTouchListener());
        showDress();
        showBackground();

        girlDressStrip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        girlDressRVAdapter girlDressAdapter = new girlDressRVAdapter(this, new ArrayList<>(Arrays.asList(girlDressRVAdapter.girlsDressIDs)));
        girlDressAdapter.setClickListener(this);
        girlDressStrip.setAdapter(girlDressAdapter);

        RecyclerView menu = findViewById(R.id.editor_menu);
        menu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        menu.setAdapter(new bottom_adpt(this, menuIcons, this));
    }

    private void loadPickedPhoto(String imagePath) {
        Uri photoUri = Uri.parse(imagePath);
        if (photoUri.getScheme() == null) {
            photoUri = Uri.fromFile(new File(imagePath));
        }
        try {
            MainActivity.user_img = BitmapFactory.decodeStream(getContentResolver().openInputStream(photoUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showDress() {
        if (girldress) {
            dressView.setImageResource(girlDressRVAdapter.girlsDressIDs[dressPosition]);
            girlDressStrip.setVisibility(View.VISIBLE);
        } else {
            dressView.setImageResource(boysDressIDs[dressPosition]);
            girlDressStrip.setVisibility(View.GONE);
        }
    }

    private void showBackground() {
        backgroundView.setImageResource(BgSelectionActivity.bg_thumbs[backgroundPosition]);
    }

    @Override
    public void onBottomRecyclerItemClickListner(View view, int pos) {
        switch (pos) {
            case 0:
                BoysDress.startActivityForResult = true;
                GirlsDress.startActivityForResult = true;
                startActivityForResult(new Intent(this, DressSuitSelectionActivity.class), SUIT_REQUEST);
                break;
            case 1:
                BgSelectionActivity.startActivityForResult1 = true;
                startActivityForResult(new Intent(this, BgSelectionActivity.class), BACKGROUND_REQUEST);
                break;
            case 2:
                temp_save_img = Bitmap.createBitmap(editorFrame.getWidth(), editorFrame.getHeight(), Bitmap.Config.ARGB_8888);
                editorFrame.draw(new Canvas(temp_save_img));
                girl = girldress;
                gback = girldress;
                startActivity(new Intent(this, FilterAndSave.class));
                break;
        }
    }

    @Override
    public void onItemClickDress(View view, int position) {
        dressPosition = position;
        showDress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker left without a choice keeps its flag: cleared here, so a picker opened later
        // from elsewhere starts the editor again.
        BoysDress.startActivityForResult = false;
        GirlsDress.startActivityForResult = false;
        BgSelectionActivity.startActivityForResult1 = false;
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == SUIT_REQUEST) {
            girldress = data.getBooleanExtra("girldress", false);
            dressPosition = data.getIntExtra("position", 0);
            showDress();
        } else if (requestCode == BACKGROUND_REQUEST) {
            backgroundPosition = data.getIntExtra("position", 0);
            showBackground();
        }
    }
}
