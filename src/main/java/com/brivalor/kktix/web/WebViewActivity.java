/*
 * Shows a web page in a WebView and connects it to Google Pay. onCreate reads a serializable
 * "arguments" map from the launching intent for the title, URL and request headers. It then sets
 * up the WebView with a JsBridge exposed as "KKTIX", creates the payments client and loads the
 * page. startPayment, the PaymentCallback entry point, turns request JSON into a Wallet payment
 * sheet. onActivityResult reports the outcome back to the page by calling its checkPaymentStatus
 * JavaScript function, with either the payment token or false.
 */
package com.brivalor.kktix.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.brivalor.kktix.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity
        implements PaymentCallback {

    /**
     * Tags the Wallet resolution so onActivityResult can pick out its result; results with any
     * other request code are ignored.
     */
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 991;

    private WebView webView;
    private ProgressBar progressBar;
    private PaymentsClient paymentsClient;

    // A dialog to show when having a problem with processing the payment.
    private void showError(String text) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.error))
                .setMessage(text)
                .setPositiveButton(getString(R.string.ok), null)
                .create().show();
    }

    /**
     * A null JSON result tells the page false and shows an error. Otherwise the token at
     * paymentMethodData.tokenizationData.token is inserted verbatim into the checkPaymentStatus
     * call. If either key is missing, the JSONException is rethrown as an unchecked
     * RuntimeException.
     */
    private void handlePaymentResult(PaymentData paymentData) {
        String json = paymentData.toJson();
        if (json == null) {
            webView.loadUrl("javascript:checkPaymentStatus(false)");
            showError(getString(R.string.lost_payment_result));
            return;
        }

        try {
            JSONObject obj = new JSONObject(json);
            String token = obj.getJSONObject("paymentMethodData").getJSONObject("tokenizationData").getString("token");
            webView.loadUrl(String.format("javascript:checkPaymentStatus(%s)", token));
        } catch (JSONException e) {
            throw new RuntimeException("The payment data cannot be parsed");
        }
    }

    private void initPaymentsClient() {
        if (paymentsClient == null) {
            // Built only once and then reused, so repeated calls keep the same client.
            paymentsClient = Wallet.getPaymentsClient(this, new Wallet.WalletOptions.Builder().setEnvironment(1).build());
        }
    }

    /**
     * Hands the URI back to the calling activity as an ACTION_VIEW intent with RESULT_OK, then
     * closes this screen.
     */
    public void finishWithResult(Uri result) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void startPayment(String json) {
        // A null request means the JSON could not be turned into a payment request, so the page is
        // told false and an error is shown. On success, the sheet's result arrives later in
        // onActivityResult under LOAD_PAYMENT_DATA_REQUEST_CODE.
        PaymentDataRequest request = PaymentDataRequest.fromJson(json);
        if (request != null) {
            AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request),this, LOAD_PAYMENT_DATA_REQUEST_CODE);
        }
        else {
            showError(getString(R.string.lost_payment_information));
            webView.loadUrl("javascript:checkPaymentStatus(false)");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOAD_PAYMENT_DATA_REQUEST_CODE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // handlePaymentResult dereferences the PaymentData returned here without a
                        // null check.
                        handlePaymentResult(PaymentData.getFromIntent(data));
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.d("payment", "the user simply cancelled without selecting a payment method.");
                        // Tells the page false, so its payment flow can finish even though the
                        // user cancelled.
                        webView.loadUrl("javascript:checkPaymentStatus(false)");
                        break;
                    case 1: // loading the payment data failed
                        Status status = AutoResolveHelper.getStatusFromIntent(data);
                        Log.w("loadPaymentData failed", String.format("Error code: %d", status.getStatusCode()));
                        webView.loadUrl("javascript:checkPaymentStatus(false)");
                        // The status code is both logged and shown to the user, so either one can
                        // be matched against Wallet status codes.
                        showError(String.format("%s \nError code: %d", getString(R.string.payment_method_failed), status.getStatusCode()));
                        break;
                    default:
                        // do nothing.
                }
                break;
            default:
                // do nothing.
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Toolbar will now take on default Action Bar characteristics
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The navigation icon goes back in the web history, or closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the back key in onKeyDown, so both ways of going back behave the same.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        progressBar = findViewById(R.id.loading);
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);

        // Remote WebView debugging is switched on only when the app is built as debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView = findViewById(R.id.webview);
        // Page scripts reach the JsBridge as the global object KKTIX. The bridge is given this
        // activity, which implements PaymentCallback.
        webView.addJavascriptInterface(new JsBridge(this), "KKTIX");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new LoadingWebViewClient(this, progressBar));
        webView.setWebChromeClient(new ProgressWebChromeClient(progressBar) );

        webView.getSettings().setUserAgentString(WebSettings.getDefaultUserAgent(getApplicationContext()));

        // Requires the extras to hold an "arguments" map. A missing title leaves the default
        // title, a missing url leaves an empty string, and missing headers leave an empty map.
        HashMap<String, Object> arguments = (HashMap<String, Object>)getIntent().getExtras().getSerializable("arguments");
        String url = "";
        HashMap<String, String> headers = new HashMap<>();
        if (arguments.containsKey("title")) {
            setTitle(arguments.get("title").toString());
        }
        if (arguments.containsKey("url")) {
            url = arguments.get("url").toString();
        }
        if (arguments.containsKey("headers")) {
            headers = (HashMap<String, String>) arguments.get("headers");
        }

        // Must run before loadUrl, because startPayment calls paymentsClient directly and the page
        // may start a payment as soon as it loads.
        initPaymentsClient();
        webView.loadUrl(url, headers);
    }

    @Override
    protected void onDestroy() {
        // Passing null means no callback is notified when the removal ends. This clears session
        // cookies from the shared cookie store, so a session the page started does not carry into
        // the next launch.
        CookieManager.getInstance().removeSessionCookies(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Steps back through web history first. Only when there is no history left does the key
        // fall through to the default behaviour, which closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
