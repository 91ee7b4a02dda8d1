/*
 * Parses the body of a user-exists check into a CheckUserExistResponse with the given Marshaller
 * and delivers it to the caller's WebServiceCallback. A null parse result becomes error code -9
 * with a fixed message. Transport failures pass through with status, exception and raw body
 * unchanged.
 */
package com.dradatro.android.webservice;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.WebServiceCallback;

import java.util.Hashtable;

final class CheckUserExistsListener implements ResponseCallback {
    final Marshaller parser;

    final WebServiceCallback callback;

    CheckUserExistsListener(Marshaller marshaller, WebServiceCallback callback) {
        this.parser = marshaller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
        WebService.Logger.debug("WebService", "checkUserExists::onSuccess!");
        // The cast fails with ClassCastException if the Marshaller yields a different type, so it
        // must be built for this response class.
        CheckUserExistResponse checkUserExistResponse = (CheckUserExistResponse) this.parser.unmarshal(response);
        if (checkUserExistResponse != null) {
            this.callback.onSuccess(statusCode, checkUserExistResponse);
        } else {
            // The fixed message serves both as the exception text and as the response argument.
            this.callback.onError(-9, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
        }
    }

    @Override
    public void onError(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
        WebService.Logger.error("WebService", "checkUserExists::onError!", exception);
        this.callback.onError(statusCode, exception, response);
    }
}
