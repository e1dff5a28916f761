/*
 * Copies the WebView's load progress, which runs from 0 to 100, into a ProgressBar. In the
 * activity test, this bar is the same one whose visibility LoadingWebViewClient toggles.
 */
package com.brivalor.kktix.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class ProgressWebChromeClient extends WebChromeClient {

    private final ProgressBar progressBar;

    public ProgressWebChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
    }
}
