// Stand-in for anjlab android-inapp-billing-v3 (com.anjlab.android.iab.v3.PurchaseInfo): details of a purchase.
// The billing stand-in never makes one.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {

    private PurchaseInfo() {
    }
}
