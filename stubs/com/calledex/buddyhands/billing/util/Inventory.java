// Stand-in for the in-app billing helper's inventory (not rebuilt here): the owned purchases and
// the details of their skus.
package com.calledex.buddyhands.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
        // A purchase also brings sku details here.
        skuDetails.put(purchase.getSku(), new SkuDetails(purchase.getSku()));
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
