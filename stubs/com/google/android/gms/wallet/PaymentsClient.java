// Stand-in for Google Pay's payments client.
package com.google.android.gms.wallet;

public class PaymentsClient {

    public PaymentDataRequest loadPaymentData(PaymentDataRequest request) {
        return request;
    }
}
