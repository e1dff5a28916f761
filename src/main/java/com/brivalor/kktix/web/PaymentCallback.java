/*
 * Receives the payment request JSON from the page; JsBridge calls it on the main thread.
 */
package com.brivalor.kktix.web;

public interface PaymentCallback {
    void startPayment(String json);
}
