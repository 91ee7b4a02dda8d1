/*
 * Handles the response to a logout call. On success it clears both kinds of stored login
 * credentials, the session token and the login state, then reports success with no payload. On
 * error it only logs and forwards the error, and a null listener means the result is only logged.
 */
package com.dradatro.android.webservice;

import java.util.Hashtable;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.WebServiceCallback;

/**
 * Logout webservice call response object
 */
final class LogoutCallback implements ResponseCallback {

    final WebServiceCallback listener;

    LogoutCallback(WebServiceCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(int statusCode, String body, Hashtable<String, String> headers) {

        WebService.Logger.error("LUG", "logout: onsuccess: " + statusCode + ", resp: " + body);

        // Both credentials are cleared, so a later loginUser or updateUser without new credentials
        // reports 402 instead of logging back in.
        WebService.setLoginUserRequest(null);
        WebService.setLoginFacebookUserRequest(null);
        WebService.setSessionToken(null);
        LoginState.clear();

        if (listener != null)
            listener.onSuccess(statusCode, null);

    }

    @Override
    public void onError(int statusCode, Exception e, String body, Hashtable<String, String> headers) {

        WebService.Logger.error("LUG", "logout: onError: " + statusCode + ", resp: " + body, e);

        if (listener != null)
            listener.onError(statusCode, e, body);

    }
}
