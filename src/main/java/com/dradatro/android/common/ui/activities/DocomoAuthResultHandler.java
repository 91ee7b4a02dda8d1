/*
 * Receives the outcome of the token exchange and closes the web login screen. Both paths clear the
 * loading flag, set a result code (1 on success, 2 on failure), hide progress and finish the
 * activity.
 */
package com.dradatro.android.common.ui.activities;

class DocomoAuthResultHandler implements DocomoAuthActivity.DocomoAuthListener {
    final DocomoWebViewClient webClient;

    DocomoAuthResultHandler(final DocomoWebViewClient webClient) {
        this.webClient = webClient;
    }

    public void onAuthFailed() {
        webClient.activity.loading.set(false);
        DocomoAuthActivity.setResultCode(webClient.activity, 2);
        DocomoAuthActivity.setProgressVisible(webClient.activity, false);
        webClient.activity.finish();
    }

    public void onAuthenticated() {
        webClient.activity.loading.set(false);
        DocomoAuthActivity.setResultCode(webClient.activity, 1);
        DocomoAuthActivity.setProgressVisible(webClient.activity, false);
        webClient.activity.finish();
    }
}
