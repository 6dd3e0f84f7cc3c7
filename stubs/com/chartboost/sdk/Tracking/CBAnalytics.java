// Stand-in for Chartboost's purchase tracking (not rebuilt here): it keeps the tracked products.
package com.chartboost.sdk.Tracking;

import java.util.ArrayList;
import java.util.List;

public class CBAnalytics {

    private static final List<String> trackedProducts = new ArrayList<String>();

    public static void trackInAppGooglePlayPurchaseEvent(String title, String description, String price,
            String currency, String productID, String purchaseData, String purchaseSignature) {
        trackedProducts.add(productID);
    }

    public static List<String> getTrackedProducts() {
        return trackedProducts;
    }
}
