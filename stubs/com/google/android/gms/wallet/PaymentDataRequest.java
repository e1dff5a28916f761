// Stand-in for Google Pay's payment data request.
package com.google.android.gms.wallet;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDataRequest {

    /**
     * Discards the JSON, unlike Google Pay's request.
     */
    public static PaymentDataRequest fromJson(String json) {
        try {
            new JSONObject(json);
            return new PaymentDataRequest();
        } catch (JSONException e) {
            return null;
        }
    }
}
