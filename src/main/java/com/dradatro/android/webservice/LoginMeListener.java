/*
 * Forwards the follow-up "me" request made after a login. The success body is parsed with the
 * given Marshaller and passed on. Errors are forwarded with status, exception and body.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.WebServiceCallback;

import java.util.Hashtable;

final class LoginMeListener implements ResponseCallback {
    final WebServiceCallback callback;

    final Marshaller parser;

    LoginMeListener(WebServiceCallback callback, Marshaller marshaller) {
        this.callback = callback;
        this.parser = marshaller;
    }

    @Override
    public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
        WebService.Logger.debug("WebService", "Login Succeed, get ME succeed");
        // The parse result goes on unchecked: if unmarshal returns null, that null reaches
        // onSuccess and no -9 error is raised here.
        this.callback.onSuccess(statusCode, this.parser.unmarshal(response));
    }

    @Override
    public void onError(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
        WebService.Logger.error("WebService", "Login Succeed, get ME failed", exception);
        this.callback.onError(statusCode, exception, response);
    }
}
