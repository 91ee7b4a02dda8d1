/*
 * Parses a version 2 login response with the supplied Marshaller and delivers it to the caller's
 * callback. A null parse result is turned into error -9 with a fixed message. Transport errors are
 * logged with their exception and passed on unchanged.
 */
package com.dradatro.android.webservice;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.WebServiceCallback;

import java.util.Hashtable;

final class LoginV2Listener implements ResponseCallback {
    /**
     * Must produce LoginV2Response objects, since onSuccess casts its result to that type.
     */
    final Marshaller parser;

    final WebServiceCallback callback;

    LoginV2Listener(Marshaller marshaller, WebServiceCallback cb) {
        this.parser = marshaller;
        this.callback = cb;
    }

    @Override
    public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
        WebService.Logger.debug("WebService", "loginV2::onSuccess");
        LoginV2Response loginUserResponse = (LoginV2Response) this.parser.unmarshal(response);
        if (loginUserResponse == null) {
            // The message string serves both as exception text and as the response argument.
            this.callback.onError(-9, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
        } else {
            this.callback.onSuccess(statusCode, loginUserResponse);
        }
    }

    @Override
    public void onError(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
        WebService.Logger.error("WebService", "loginV2::onError", exception);
        this.callback.onError(statusCode, exception, response);
    }
}
