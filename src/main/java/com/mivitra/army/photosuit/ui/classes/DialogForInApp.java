/*
 * Keeps one BillingProcessor in static state and uses it to show an upgrade prompt, start
 * purchases and record owned products in SharedPreferences. getInstance stores the given Context
 * in a static field that setBilling, the toasts and the preference writers all use, so it has to
 * be called before any of them. setBilling builds the processor with this object as its handler.
 * Its onBillingInitialized callback sets readyToPurchase, which must be true before
 * showinAppPurchaseRealdialog will call purchase. The purchase and restore callbacks set the
 * "inApp" flag for either product, and set the "inAppWaterMark" flag only for the pro-version
 * product.
 */
package com.mivitra.army.photosuit.ui.classes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.mivitra.army.photosuit.R;

public class DialogForInApp implements BillingProcessor.IBillingHandler {
    /**
     * Static and shared by every caller; it stays null until setBilling runs.
     */
    public static BillingProcessor bp = null;

    public static  String SKU_ITEM_Ads = "remove_ads";
    public static  String SKU_ITEM_ProVersion = "pro_version";
    /**
     * setCounterForinApp clamps this at minAdForinApp when the limit is 5 or 10.
     */
    public static int counterForinApp = 0;
    public static int minAdForinApp = 5;
    public static String LICENSE_KEY = "YOUR_LICENSE_KEY";

    private static DialogForInApp instance = null;
    /**
     * Only onBillingInitialized sets this to true, and nothing here sets it back to false.
     */
    public static boolean readyToPurchase = false;
 public static Context  context = null;

    private DialogForInApp() {
    }

    public static synchronized DialogForInApp getInstance(Context context1) {
        if (instance == null) {
            instance = new DialogForInApp();
        }
         // Replaced on every call, so the latest Context is the one used by all static members.
         context = context1;
        return instance;
    }
    public void setBilling() {
        // Each call builds a new processor and replaces any earlier one.
        bp = new BillingProcessor(context, LICENSE_KEY, this);

        if (!bp.isInitialized()) {
            bp.initialize();
        }
    }
    /**
     * Counts up by one; with a limit of 5, a count of 6 drops back to 5. Any other limit value is
     * never clamped.
     */
    public static void setCounterForinApp() {
        counterForinApp = counterForinApp + 1;
        Log.e("setCounterForinApp", "minAdForinApp = " + minAdForinApp);
        Log.e("setCounterForinApp", "counterForinApp = " + counterForinApp);
        if ((minAdForinApp == 5) && counterForinApp > minAdForinApp) {
            counterForinApp = 5;
        }
        if ((minAdForinApp == 10) && counterForinApp > minAdForinApp) {
            counterForinApp = 10;
        }
    }

    public void showInAppCustomDialog(final Activity activity, boolean flag) {
        {
            // Passing true resets the count and raises the limit to 10.
            if (flag) {
                counterForinApp = 0;
                minAdForinApp = 10;
            }
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.PauseDialog);
            // The inflater comes from the stored static context, not from the activity that hosts
            // the dialog.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialogbg, null);
            alertDialog.setView(view);
            // The dialog can't be cancelled, so only its two buttons close it.
            alertDialog.setCancelable(false);
            final AlertDialog dialog = alertDialog.create();
            dialog.show();
            view.findViewById(R.id.btnsure).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    // The confirm button always starts a purchase of the pro-version SKU.
                    showinAppPurchaseRealdialog(activity,SKU_ITEM_ProVersion);

                }
            });

            view.findViewById(R.id.btnlater).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }


    /**
     * Checks, in order, for a network, the billing service and a finished billing setup; each
     * failure shows its own toast and nothing is bought.
     */
    public void   showinAppPurchaseRealdialog(final Activity activity, String item) {
        if (checkConnection(activity)) {
            if (BillingProcessor.isIabServiceAvailable(activity)) {
                if (readyToPurchase) {
                  bp.purchase(activity, item);
                } else {
                    Toast.makeText(context, R.string.toast_billingNot_initialized, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, R.string.toast_billingService_notAvail, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, R.string.toast_noNetwort, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when the active network is Wi-Fi or mobile; no active network or any other type
     * gives false.
     */
    public boolean checkConnection( Context context) {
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

    /**
     * True if any product is owned. When no processor exists yet, this call starts billing setup
     * and returns false.
     */
    public  boolean checkinAppAdsProductID() {

        boolean a = false;
        if (bp != null) {
            // any owned product (ads or pro version) removes ads
            a = !bp.listOwnedProducts().isEmpty();
        } else {
            setBilling();
        }
        return a;
    }
    public  boolean checkinAppProVersionProductID() {

        boolean a = false;
        if (bp != null) {
            for (String sku : bp.listOwnedProducts()) {
                // The match ignores case, so "PRO_VERSION" also counts.
                if (sku.equalsIgnoreCase(SKU_ITEM_ProVersion)) {
                    a = true;
                }
            }
        } else {
            setBilling();
        }
        return a;
    }

    /**
     * Unlike the instance checks, this never creates a processor; it returns false until
     * setBilling has run.
     */
    public static boolean checkinAppProductID2() {

        boolean a = false;
        if (bp != null) {
            // any owned product (ads or pro version) removes ads
            a = !bp.listOwnedProducts().isEmpty();
        }
        return a;
    }

    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {
        Log.e("isPurchased", "onProductPurchased Successfully");
        Toast.makeText(context, R.string.toast_purchasedSuccessful, Toast.LENGTH_LONG).show();
        Log.e("isPurchased", "productId = " + productId);
        // These checks use case-sensitive equals, whereas the restore path ignores case.
        if (productId.equals(SKU_ITEM_Ads)) {
                savePrefInAPPAdsPurchase(true);
        }
        if (productId.equals(SKU_ITEM_ProVersion)) {
            savePrefInAPPAdsPurchase(true);
            savePrefInAPPWaterMarkPurchase(true);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e("isPurchased", "onPurchaseHistoryRestored");
        // Walks every owned product after a restore and sets the same flags as onProductPurchased.
        for (String sku : bp.listOwnedProducts()) {
            Log.e("isPurchased", "onPurchaseHistoryRestored 2");
            if (sku.equalsIgnoreCase(SKU_ITEM_Ads)) {
                Log.e("isPurchased", "onPurchaseHistoryRestored 3");
                savePrefInAPPAdsPurchase(true);
            }

            if (sku.equalsIgnoreCase(SKU_ITEM_ProVersion)) {
                Log.e("isPurchased", "2nd onPurchaseHistoryRestored 4");
                savePrefInAPPAdsPurchase(true);
                savePrefInAPPWaterMarkPurchase(true);
            }
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.e("isPurchased", "onBillingError");
    }

    @Override
    public void onBillingInitialized() {
        Log.e("isPurchased", "onBillingInitialized");
        readyToPurchase = true;
    }

    /**
     * This "inApp" key in "inAppPurchase" is the one the exit dialog reads to decide whether to
     * show ads; commit writes it synchronously.
     */
    public static  void savePrefInAPPAdsPurchase(boolean flag) {
        SharedPreferences shared = context.getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("inApp", flag);
        editor.commit();
    }

    private static  void savePrefInAPPWaterMarkPurchase(boolean flag) {
        SharedPreferences shared = context.getSharedPreferences("inAppWaterMark", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean("inAppWaterMark", flag);
        editor.commit();
    }
}
