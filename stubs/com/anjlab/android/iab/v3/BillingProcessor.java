// Stand-in for anjlab android-inapp-billing-v3 (com.anjlab.android.iab.v3.BillingProcessor): a store that answers
// unpaid. Nothing is owned and every purchase is refused through onBillingError; nothing here can make the app paid.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingProcessor {
    /** Play Billing's response code for "billing unavailable". */
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private final IBillingHandler eventHandler;
    private boolean initialized;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.eventHandler = handler;
    }

    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize() {
        initialized = true;
        eventHandler.onBillingInitialized();
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>();
    }

    /**
     * The store refuses: nothing is bought and the handler hears onBillingError.
     */
    public boolean purchase(Activity activity, String productId) {
        Log.i("BillingProcessor", "purchase refused: " + productId);
        eventHandler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                new IllegalStateException("No store is available to buy " + productId));
        return false;
    }
}
