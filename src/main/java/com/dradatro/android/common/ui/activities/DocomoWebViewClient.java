/*
 * Checks every URL the web login loads with DocomoAuth.parseCallback and acts on the returned
 * status. Status 0 loads normally, 1 starts the token exchange with the returned code, and 2
 * closes the screen with result code 3.
 */
package com.dradatro.android.common.ui.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradatro.android.common.docomo.DocomoAuth;

class DocomoWebViewClient extends WebViewClient {
    final DocomoAuthActivity activity;

	DocomoWebViewClient(final DocomoAuthActivity activity) {
		this.activity = activity;
	}

	@Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// Starts as true, so the load is blocked when the activity is finishing or the status
		// matches none of the three cases.
		boolean canceled = true;
		if ( !activity.isFinishing() ) {
			final DocomoAuth.CallbackResult result = DocomoAuth.parseCallback(url);
			if(result.status == 0) {
				canceled = super.shouldOverrideUrlLoading(view, url);
			} else if(result.status == 2) {
				DocomoAuthActivity.setResultCode(activity, 3);
				DocomoAuthActivity.setProgressVisible(activity, false);
				activity.finish();
			} else if(result.status == 1) {
				final String code = result.code;
				DocomoAuthActivity.setProgressVisible(activity, true);

                // Setting loading before authenticating keeps the chrome client showing progress
                // until DocomoAuthResultHandler clears the flag.
                activity.loading.set(true);
                activity.authenticate(code, new DocomoAuthResultHandler(this));
			}
		}
		return canceled;
	}

}
