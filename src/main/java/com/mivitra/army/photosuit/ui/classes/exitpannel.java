/*
 * Dialog fragment that asks whether to leave the app: "yes" finishes every activity in the task,
 * and "no" dismisses the dialog. A banner ad loads only when the "inApp" flag in the
 * "inAppPurchase" preferences, which DialogForInApp writes, is false and a Wi-Fi or mobile
 * connection is active. The static clicked flag records that the user chose to stay.
 */
package com.mivitra.army.photosuit.ui.classes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.mivitra.army.photosuit.R;

public class exitpannel extends AppCompatDialogFragment {
    View v;
    private Button btn_yes;
    private Button btn_no;
    private AdView adviewm;
    /**
     * Static, so the choice is visible outside this fragment; "no" sets it to true and nothing
     * here sets it back to false.
     */
    public static boolean clicked=false;
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        v = getActivity().getLayoutInflater().inflate(R.layout.exitpannel, null);
        builder.setView(v);

        btn_yes = v.findViewById(R.id.yes);
        btn_no = v.findViewById(R.id.no);
        adviewm=v.findViewById(R.id.google_ad);
        // After a purchase this whole block is skipped, so the ad view keeps the visibility it has
        // in the layout.
        if (!getPrefForInAPPPurchase("inApp")) {
            if (checkConnection(getContext())) {
                initializeAds();
                adviewm.setVisibility(View.VISIBLE);
            } else {
                adviewm.setVisibility(View.GONE);

            }
        }


        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and every activity below it in the same
                // task.
                getActivity().finishAffinity();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    clicked=true;
                    dismiss();

                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(getContext(), "" + anfe.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        return builder.create();
    }
    /**
     * A missing key reads as false, so ads show on devices where nothing was ever bought.
     */
    private boolean getPrefForInAPPPurchase(String name) {
        SharedPreferences shared = getContext().getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return shared.getBoolean(name, false);
    }
    /**
     * The same test as DialogForInApp.checkConnection: only Wi-Fi or mobile counts as connected.
     */
    public boolean checkConnection(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }
    private void initializeAds() {
        // The SDK is initialised with the app id from resources every time the dialog is created,
        // before each ad request.
        MobileAds.initialize(getContext(), getResources().getString(R.string.App_ID));
        AdRequest adRequest = new AdRequest.Builder().build();
        adviewm.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adviewm.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load is only logged; the view stays visible, as onCreateDialog left it.
                Log.e("OnAd", "i =" + errorCode);
            }
        });
        adviewm.loadAd(adRequest);
    }
}
