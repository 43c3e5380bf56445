// Stand-in for the ad SDK: why a purchase failed. The stand-in sells nothing, so only a caller of the
// delegate's purchase events builds one.
package com.draviza.sdk.inapp;

import org.json.JSONException;
import org.json.JSONObject;

public class CAInAppError {
    public final String productId;
    public final int code;
    public final String message;

    public CAInAppError(String productId, int code, String message) {
        this.productId = productId;
        this.code = code;
        this.message = message;
    }

    public String toJson() {
        try {
            return new JSONObject().put("productId", productId).put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
