/*
 * Shows the progress bar while a page loads and hides it when loading ends. http and https links
 * load in the WebView as usual. Any other link, such as an app scheme, is passed to the activity's
 * finishWithResult as a parsed Uri and is not loaded.
 */
package com.brivalor.kktix.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class LoadingWebViewClient extends WebViewClient {

    private final WebViewActivity activity;
    private final ProgressBar progressBar;

    public LoadingWebViewClient(WebViewActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load network URLs itself. Returning true for every
        // other scheme keeps the WebView from trying to open them.
        if (URLUtil.isNetworkUrl(url)) {
            return false;
        }
        activity.finishWithResult(Uri.parse(url));
        return true;
    }
}
