/*
 * Hosts a WebView created in code as the whole screen and loads the URI carried in the launching
 * intent's data. The chrome client gets this activity. If the intent has no data there is nothing
 * to load, so the activity finishes at once.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Opens the intent's URL in a web view so its redirects run, and closes once the page has loaded.
 */
public class WebViewRedirectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebChromeClient(new RedirectChromeClient(this));
        setContentView(webView);
        if (getIntent().getData() != null) {
            webView.loadUrl(getIntent().getData().toString());
        } else {
            finish();
        }
    }
}
