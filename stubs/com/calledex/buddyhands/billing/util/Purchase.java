// Stand-in for the in-app billing helper's purchase (not rebuilt here): its token is
// "inapp:<package>:<sku>", and it carries no signature, since no key is set.
package com.calledex.buddyhands.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final String sku;
    private final String token;
    private final String originalJson;

    Purchase(String packageName, String sku, String developerPayload) {
        this.sku = sku;
        this.token = "inapp:" + packageName + ":" + sku;
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", packageName).put("productId", sku).put("purchaseToken", token)
                    .put("developerPayload", developerPayload);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        this.originalJson = json.toString();
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return "";
    }
}
