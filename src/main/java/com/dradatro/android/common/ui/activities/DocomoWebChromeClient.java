/*
 * Keeps the progress indicator in step with page loading. It hides the indicator only when a page
 * has fully loaded (progress 100) and the activity's loading flag shows no token exchange running.
 */
package com.dradatro.android.common.ui.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DocomoWebChromeClient extends WebChromeClient {
    final DocomoAuthActivity activity;

    DocomoWebChromeClient(final DocomoAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100 && !activity.loading.get()) {
            DocomoAuthActivity.setProgressVisible(activity, false);
        } else {
            DocomoAuthActivity.setProgressVisible(activity, true);
        }
    }
}
