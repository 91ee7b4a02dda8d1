/*
 * Reports a user data upload to the caller's callback without parsing anything. Success sends the
 * status code with a null result. Failure forwards status, exception and raw body after logging
 * the exception. Callers must not expect an object in onSuccess.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.WebServiceCallback;

import java.util.Hashtable;

final class UploadUserDataListener implements ResponseCallback {

    final WebServiceCallback callback;

    UploadUserDataListener(WebServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
        WebService.Logger.debug("WebService", "uploadUserData, userData upload successfull");
        this.callback.onSuccess(statusCode, null);
    }

    @Override
    public void onError(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
        WebService.Logger.error("WebService", "uploadUserData, userData upload error", exception);
        this.callback.onError(statusCode, exception, response);
    }
}
