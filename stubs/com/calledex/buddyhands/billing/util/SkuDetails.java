// Stand-in for the in-app billing helper's sku details (not rebuilt here): the store here knows a
// sku by its name only.
package com.calledex.buddyhands.billing.util;

public class SkuDetails {

    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getTitle() {
        return sku;
    }

    public String getDescription() {
        return "";
    }

    public String getPrice() {
        return "";
    }

    public String getCurrencyCode() {
        return "";
    }
}
