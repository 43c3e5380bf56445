// Stand-in for the ad SDK: a purchase made or restored in the app. The stand-in sells nothing, so only a caller of
// the delegate's purchase events builds one.
package com.draviza.sdk.inapp;

import org.json.JSONException;
import org.json.JSONObject;

public class CAInAppDetails {
    public final String productId;
    public final String orderId;
    public final String purchaseToken;
    public final long purchaseTime;

    public CAInAppDetails(String productId, String orderId, String purchaseToken, long purchaseTime) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public String toJson() {
        try {
            return new JSONObject().put("productId", productId).put("orderId", orderId)
                    .put("purchaseToken", purchaseToken).put("purchaseTime", purchaseTime).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
