/*
 * Reports the outcome of a password reset request to the caller's callback, logging each path. The
 * success body is ignored and onSuccess receives a null result, so only the status code carries
 * information. Errors pass status, exception and body through.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.WebServiceCallback;

import java.util.Hashtable;

final class ResetPasswordListener implements ResponseCallback {

    final WebServiceCallback callback;

    ResetPasswordListener(WebServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
        WebService.Logger.error("WebService", "Reset Password Failed!", exception);
        this.callback.onError(statusCode, exception, response);
    }

    @Override
    public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
        WebService.Logger.debug("WebService", "Reset Password Succeed!");
        this.callback.onSuccess(statusCode, null);
    }
}
