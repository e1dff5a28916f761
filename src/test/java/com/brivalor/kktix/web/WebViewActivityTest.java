/*
 * Drives WebViewActivity under Robolectric through the shadow of its WebView. Each test opens the
 * activity with a map under the "arguments" extra. It then acts through the page's clients, the
 * toolbar, the JsBridge registered as KKTIX, or onActivityResult with request code 991. The Google
 * Pay stubs answer a bridge call at once as cancelled, so every pay() ends with the page told
 * false.
 */
package com.brivalor.kktix.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;
import android.webkit.*;
import android.widget.*;
import com.brivalor.kktix.R;
import com.google.android.gms.common.api.Status;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private WebViewActivity activity;
    private ShadowWebView page;

    /**
     * setup() creates, starts and resumes the activity. The map is copied into a HashMap so that
     * putExtra takes its Serializable overload, because Map itself is not Serializable.
     */
    private void open(Map<String, Object> arguments) {
        activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("arguments", new HashMap<>(arguments))).setup().get();
        page = shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    private void open() {
        open(Map.of("title", "Tickets", "url", "https://a.b/", "headers", new HashMap<>(Map.of("A", "1"))));
    }

    /**
     * Calls the bridge as the page would, then idles the main looper so the posted payment runs.
     * Valid JSON or not, the page must end up with checkPaymentStatus(false).
     */
    private void pay(String json) {
        ((JsBridge) page.getJavascriptInterface("KKTIX")).startPayment(json);
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:checkPaymentStatus(false)", page.getLastLoadedUrl());
    }

    private void assertShown(int error, String suffix) {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(error) + suffix, message.getText().toString());
    }

    @Test
    public void opensThePage() {
        open();
        assertEquals("Tickets", activity.getSupportActionBar().getTitle());
        assertEquals("https://a.b/", page.getLastLoadedUrl());
        assertEquals(Map.of("A", "1"), page.getLastAdditionalHttpHeaders());
        // Opening with no arguments must not crash; setup completing is the only check.
        open(Map.of());
    }

    @Test
    public void showsProgressAndHandsBackANonWebLink() {
        open();
        ProgressBar bar = activity.findViewById(R.id.loading);
        WebViewClient client = page.getWebViewClient();
        // Progress is set before the page finishes, to show that hiding the bar keeps its value of
        // 40.
        page.getWebChromeClient().onProgressChanged(null, 40);
        client.onPageFinished(null, "");
        assertEquals(40, bar.getProgress());
        assertEquals(View.GONE, bar.getVisibility());
        client.onPageStarted(null, "", null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertFalse(client.shouldOverrideUrlLoading(null, "https://a.b/c"));
        assertTrue(client.shouldOverrideUrlLoading(null, "app://paid"));
        // -1 is Activity.RESULT_OK, and the non-web link comes back as the result data.
        assertEquals(-1, shadowOf(activity).getResultCode());
        assertEquals("app://paid", shadowOf(activity).getResultIntent().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesBackInTheHistoryThenCloses() {
        open();
        // The toolbar's navigation button is a private field, so it is read by reflection in order
        // to click it.
        View navigation = ReflectionHelpers.getField(activity.findViewById(R.id.toolbar), "mNavButtonView");
        page.setCanGoBack(true);
        navigation.performClick();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        // There are two calls: one from the navigation click and one from the back key, both made
        // while history exists.
        assertEquals(2, page.getGoBackInvocations());
        page.setCanGoBack(false);
        navigation.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingRemovesSessionCookies() {
        open();
        CookieManager.getInstance().setCookie("https://a.b/", "s=1");
        // After onDestroy, the cookie set for the page URL must be gone.
        activity.onDestroy();
        assertNull(CookieManager.getInstance().getCookie("https://a.b/"));
    }

    @Test
    public void paysThroughTheBridge() {
        open();
        pay("{}");
        // RESULT_OK with a "payment" extra, which the PaymentData stub returns as the JSON. The
        // token t then reaches checkPaymentStatus unquoted.
        activity.onActivityResult(991, -1, new Intent().putExtra("payment", "{paymentMethodData:{tokenizationData:{token:t}}}"));
        assertEquals("javascript:checkPaymentStatus(t)", page.getLastLoadedUrl());
    }

    @Test
    public void showsPaymentErrors() {
        open();
        pay("not json");
        assertShown(R.string.lost_payment_information, "");
        // Result code 1 carries a Status under "status", which the AutoResolveHelper stub reads;
        // its code 8 is appended to the message.
        activity.onActivityResult(991, 1, new Intent().putExtra("status", new Status(8)));
        assertShown(R.string.payment_method_failed, " \nError code: 8");
        // RESULT_OK with no payment extra gives a null JSON and the lost-result message.
        activity.onActivityResult(991, -1, new Intent());
        assertShown(R.string.lost_payment_result, "");
    }
}
