/*
 * Closes WebViewRedirectActivity as soon as its web view reports full loading progress.
 */
package com.dradatro.android.common.ui.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class RedirectChromeClient extends WebChromeClient {
    final WebViewRedirectActivity activity;

    RedirectChromeClient(WebViewRedirectActivity webViewRedirectActivity) {
        this.activity = webViewRedirectActivity;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        // 100 is full progress; the isFinishing check keeps a repeated 100 from calling finish
        // again.
        if (progress == 100 && !this.activity.isFinishing()) {
            this.activity.finish();
        }
    }
}
