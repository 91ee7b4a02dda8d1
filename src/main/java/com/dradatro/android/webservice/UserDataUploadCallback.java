/*
 * Reports the result of the user-data upload chained after login through the LoginUploadCallback's
 * listener. Success passes the status with a null result, since the upload's body is not used;
 * failure passes status, exception and body unchanged. Each path writes a log line.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.core.ResponseCallback;

import java.util.Hashtable;

class UserDataUploadCallback
        implements ResponseCallback {
    UserDataUploadCallback(LoginUploadCallback loginUploadCallback) {
        parent = loginUploadCallback;
    }

    @Override
    public void onSuccess(int statusCode, String body, Hashtable<String, String> hashtable) {
        WebService.Logger.debug("WebService", "uploadUserData, userData upload successfull");
        parent.listener.onSuccess(statusCode, null);
    }

    @Override
    public void onError(int statusCode, Exception exception, String body,
            Hashtable<String, String> hashtable) {
        WebService.Logger.error("WebService", "uploadUserData, userData upload error", exception);
        parent.listener.onError(statusCode, exception, body);
    }

    final LoginUploadCallback parent;
}
