package com.brivalor.kktix.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

public class JsBridge {

    private final PaymentCallback callback;

    public JsBridge(PaymentCallback callback) {
        this.callback = callback;
    }

    // Called on a background thread: the payment runs on the main thread.
    @JavascriptInterface
    public void startPayment(String json) {
        new Handler(Looper.getMainLooper()).post(() -> callback.startPayment(json));
    }
}
