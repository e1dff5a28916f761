// Stand-in for Google Pay's payment data.
package com.google.android.gms.wallet;

import android.content.Intent;

public class PaymentData {

    private final Intent data;

    private PaymentData(Intent data) {
        this.data = data;
    }

    public static PaymentData getFromIntent(Intent data) {
        return new PaymentData(data);
    }

    /**
     * Unlike Google Pay, returns the "payment" string extra.
     */
    public String toJson() {
        return data.getStringExtra("payment");
    }
}
