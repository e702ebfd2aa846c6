/*
 * Shows the saved frame images as a two-column grid inside a fragment, and opens the share screen
 * for the image that is tapped. onCreateView reads file paths from the save folder into imagesArr,
 * reverses them, and hands that same list to MyWorkRVAdapter, so a list index and an adapter
 * position always match. A tap stores its position in resposition, may show an interstitial, and
 * startIntent then launches SavenShare with that path. When the static SavenShare.deletedframe
 * flag is set on return, onResume drops the entry at resposition. Ads and the interstitial exist
 * only while the "inApp" preference is false.
 */
package com.mivitra.army.photosuit.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mivitra.army.photosuit.R;
import com.mivitra.army.photosuit.ui.adapters.MyWorkRVAdapter;
import com.mivitra.army.photosuit.ui.classes.DialogForInApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class FrameSavedImages extends Fragment implements MyWorkRVAdapter.ItemClickListener{
    public File[] listFile;
    /**
     * Absolute image paths, shared by reference with the adapter, so any removal here must be
     * followed by a notify call.
     */
    public ArrayList<String> imagesArr;
    public MyWorkRVAdapter savedImageAdapter;
    public RecyclerView recyclerView;
    ImageView editor;
    public RelativeLayout noPIcsRL;
    View view;
    /**
     * Adapter position of the last tapped item, read later by startIntent and by onResume after a
     * deletion.
     */
    private int resposition;
    private DialogForInApp dgForinApp;
    public AdView mAdView;
    /**
     * Stays null unless InitializeAds ran, which happens only when the "inApp" preference is
     * false.
     */
    private InterstitialAd mInterstitialAd;
@Nullable
@Override
public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    view = inflater.inflate(R.layout.activity_saved_images, container, false);

    imagesArr = new ArrayList<>();
    noPIcsRL = view.findViewById(R.id.rlnoview);
    recyclerView = view.findViewById(R.id.rv_savedimages);
    editor = view.findViewById(R.id.edt);
    SavedImages.boyDel = false;
    dgForinApp = DialogForInApp.getInstance(getContext());


    //For show in app purchase dialog if not purchased
    if (!dgForinApp.checkinAppProVersionProductID()) {
        // The dialog appears only when the shared counter equals minAdForinApp exactly, so a
        // counter past that value never triggers it here.
        if (DialogForInApp.counterForinApp == DialogForInApp.minAdForinApp) {
            dgForinApp.showInAppCustomDialog(getActivity(), true);
        }
    }
    // With the "inApp" flag set, no banner is loaded and mInterstitialAd stays null, which is why
    // every interstitial use below sits behind the same check.
    if (!getPrefForInAPPPurchase("inApp")) {
        InitializeAds();
    }


    // Must run before the emptiness check and before the adapter is built, because both read
    // imagesArr.
    getFromSdcard();
    // A list read from the folder no longer holds a picture deleted before, so that flag is spent.
    SavenShare.deletedframe = false;
    // A missing or empty folder shows the placeholder layout and the editor button, which leads to
    // frame selection, instead of the grid.
    if (imagesArr.isEmpty()) {
        recyclerView.setVisibility(View.GONE);
        noPIcsRL.setVisibility(View.VISIBLE);
        editor.setVisibility(View.VISIBLE);


    } else {
        recyclerView.setVisibility(View.VISIBLE);
        noPIcsRL.setVisibility(View.GONE);
        editor.setVisibility(View.GONE);
    }
    editor.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), FrameSelectionActivity.class));
        }
    });
    // Loaded oldest first and reversed before the adapter takes the list, so the grid shows the
    // newest first.
    Collections.reverse(imagesArr);
    savedImageAdapter = new MyWorkRVAdapter(getContext(), imagesArr);
    savedImageAdapter.setClickListener(this);
    GridLayoutManager manager  = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(manager);
    recyclerView.setAdapter(savedImageAdapter);
    recyclerView.setHasFixedSize(true);
    return view;

}

    @Override
    public void onResume() {
        // The item at resposition is removed and the flag is cleared, so a later resume does not
        // remove a second entry.
        if (SavenShare.deletedframe) {
            imagesArr.remove(resposition);
            savedImageAdapter.notifyDataSetChanged();

            SavenShare.deletedframe = false;
            // Only the switch to the empty state is handled here; a list that still has items
            // keeps the grid visible.
            if (imagesArr.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                noPIcsRL.setVisibility(View.VISIBLE);
                editor.setVisibility(View.VISIBLE);
            }
        }
        super.onResume();
    }

    /**
     * Opens any image picker with request code 1122, which onActivityResult matches; a toast is
     * shown if no app can handle the pick.
     */
    private void openGallery() {
        Intent galli = new Intent(Intent.ACTION_PICK);
        galli.setType("image/*");
        galli.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            startActivityForResult(galli, 1122);
        } catch (ActivityNotFoundException anfe) {
            Log.e("OpenGalleryEXCP", anfe.getMessage());
            Toast.makeText(getContext(), "Not able to open gallery! try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads a boolean from the "inAppPurchase" preferences, false when absent; it needs an
     * attached activity.
     */
    private boolean getPrefForInAPPPurchase(String prefernce_name) {
        SharedPreferences preferences = getActivity().getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return preferences.getBoolean(prefernce_name, false);
    }


    /**
     * Appends paths to imagesArr without clearing it first, so a second call would duplicate every
     * entry.
     */
    public void getFromSdcard()
    {
        File file;

        String newPath="";
        // On API 29 and above the folder is Pictures/<app_name>/Army Frames Photo Suits under the
        // external storage root; below that it is a top-level "Army Frames Photo Suits" folder.
        if (Build.VERSION.SDK_INT >= 29) {
            newPath=  Environment.DIRECTORY_PICTURES + File.separator+getResources().getString(R.string.app_name)+"/Army Frames Photo Suits";
        }else {
            newPath="Army Frames Photo Suits";
        }
        file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(),
                "/" +newPath);

        if (file.isDirectory())
        {
            listFile = file.listFiles();
            // listFiles returns null on an I/O error; returning here leaves imagesArr empty, which
            // produces the empty-state view.
            if (listFile==null){
                return;
            }
            Arrays.sort(listFile, (first, second) -> Long.compare(first.lastModified(), second.lastModified()));
            for (int i = 0; i < listFile.length; i++)
            {
                imagesArr.add(listFile[i].getAbsolutePath());
                // imagesArr.get(i) lines up with listFile[i] only because the list starts out
                // empty in onCreateView.
                Log.e("images", "" + imagesArr.get(i));

            }


        }

    }
    @Override
    public void onItemClickSavedImage(View view, int resposition) {
        this.resposition=resposition;
        if (!getPrefForInAPPPurchase("inApp")) {
            // If no interstitial is ready, the share screen opens at once; if one is shown, its
            // onAdClosed listener opens the screen after it is dismissed.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                startIntent();
            }

        } else {
            startIntent();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1122 comes from openGallery. When data is null, data.getData() throws, and the
        // outer handler logs it.
        if (requestCode == 1122) {
            try {
                Uri selectedImage = data.getData();
                try {
                    // Glide delivers the decoded bitmap into MainActivity.user_img asynchronously.
                    // FrameSelectionActivity is started right after, without waiting for this
                    // callback, and a failure in getBitmap is caught and ignored.
                    Glide.with(getContext())
                            .asBitmap()
                            .load(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage))
                            .apply(new RequestOptions().encodeQuality(50))
                            .into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    MainActivity.user_img = null;
                                    MainActivity.user_img = resource;
                                }

                            });
                } catch (Exception err) {

                }
                if (selectedImage != null) {
                    startActivity(new Intent(getContext(), FrameSelectionActivity.class));
                } else {
                    Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException e) {
                Log.e("Nullatresult", e.getMessage());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Loads the banner, which becomes visible only once an ad arrives, then creates the
     * interstitial and requests its first ad.
     */
    private void InitializeAds() {
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        MobileAds.initialize(getActivity(), getResources().getString(R.string.App_ID));
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.adinterstitial));

        requestAd();
        // After a shown interstitial closes, the next one is requested and then the share screen
        // opens for resposition.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestAd();
                startIntent();
            }
        });
    }
    /**
     * Skips the request while an ad is already loaded or loading, so repeated calls never stack
     * loads.
     */
    private void requestAd() {
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.e("clickCounter", "AdRequested");
        }
    }
    /**
     * When an ad is ready, setCounterForinApp is called before showing it; otherwise a load is
     * requested and the share screen opens without an ad.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd.isLoaded()) {
            DialogForInApp.setCounterForinApp();
            mInterstitialAd.show();
        } else {
            requestAd();
            startIntent();
        }
    }
    /**
     * Passes the path at resposition plus from_frame_dress=true to SavenShare; resposition must be
     * a valid index into imagesArr.
     */
    private void startIntent() {
        Intent intent=new Intent(getContext(), SavenShare.class);
        intent.putExtra("image_path",imagesArr.get(resposition));
        boolean active=true;
        intent.putExtra("from_frame_dress",active);
        startActivity(intent);
    }
}
