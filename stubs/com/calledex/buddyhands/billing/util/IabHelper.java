// Stand-in for the Google Play in-app billing helper (not rebuilt here). It answers unpaid: a purchase
// flow fails unless a test's own call to setPaid(sku, true) lets the store sell that sku; a bought sku is
// owned, and so in the inventory, until it is consumed. Answers come later on the main thread.
package com.calledex.buddyhands.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private static final Set<String> paidSkus = new HashSet<String>();
    private static final Map<String, Purchase> ownedPurchases = new HashMap<String, Purchase>();
    private static final List<String> consumedTokens = new ArrayList<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The key is ignored in this stub; the sample helper uses it to check each purchase's
     * signature.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    // For tests only: whether the store sells this sku.
    public static void setPaid(String sku, boolean paid) {
        if (paid) {
            paidSkus.add(sku);
        } else {
            paidSkus.remove(sku);
        }
    }

    public static Map<String, Purchase> getOwnedPurchases() {
        return ownedPurchases;
    }

    public static List<String> getConsumedTokens() {
        return consumedTokens;
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK)));
    }

    public void launchPurchaseFlow(final Activity act, final String sku, int requestCode,
            final OnIabPurchaseFinishedListener listener, final String extraData) {
        // No setup check here, unlike the sample helper, which throws IllegalStateException when
        // setup has not finished.
        handler.post(() -> {
            if (!paidSkus.contains(sku)) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED), null);
                return;
            }
            Purchase purchase = new Purchase(act.getPackageName(), sku, extraData);
            ownedPurchases.put(sku, purchase);
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), purchase);
        });
    }

    // The flows here finish without an activity result, so none is handled.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        handler.post(() -> {
            Inventory inventory = new Inventory();
            for (Purchase purchase : ownedPurchases.values()) {
                inventory.addPurchase(purchase);
            }
            listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), inventory);
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        handler.post(() -> {
            boolean consumed = purchase != null && ownedPurchases.remove(purchase.getSku()) != null;
            listener.onConsumeFinished(purchase, consumed ? new IabResult(BILLING_RESPONSE_RESULT_OK)
                    : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED));
        });
    }

    // A disposed helper gives no more answers.
    public void dispose() {
        handler.removeCallbacksAndMessages(null);
    }

    // Consumes whatever is owned under this purchase token.
    public void myconsume(String packageName, String token) {
        consumedTokens.add(token);
        ownedPurchases.values().removeIf(purchase -> purchase.getToken().equals(token));
    }
}
