/*
 * Turns a raw success body into a MeResponse through the supplied Marshaller and hands it to the
 * caller's WebServiceCallback, logging each outcome through WebService.Logger. A null parse result
 * is reported as error code -9 instead of a success. Transport errors are forwarded with their
 * original status, exception and body.
 */
package com.dradatro.android.webservice;

import at.dradatro.server.comm.resources.data.apps.MeResponse;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.WebServiceCallback;

import java.util.Hashtable;

final class AppSettingsListener implements ResponseCallback {
    /**
     * Parser for the success body; its result is cast to MeResponse, so it must produce that type
     * or the cast throws ClassCastException.
     */
    final Marshaller parser;

    final WebServiceCallback callback;

    AppSettingsListener(Marshaller marshaller, WebServiceCallback callback) {
        this.parser = marshaller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String response, Hashtable<String, String> headers2) {
        WebService.Logger.debug("WebService", "getAppSettings::onSuccess");
        MeResponse meResponse = (MeResponse) this.parser.unmarshal(response);
        if (meResponse == null) {
            // Reached when unmarshal yields null; -9 is the code these listeners use for a body
            // that could not be turned into an object.
            this.callback.onError(-9, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
        } else {
            this.callback.onSuccess(statusCode, this.parser.unmarshal(response));
        }
    }

    @Override
    public void onError(int statusCode, Exception exception, String response, Hashtable<String, String> headers2) {
        WebService.Logger.error("WebService", "getAppSettings::onError", exception);
        this.callback.onError(statusCode, exception, response);
    }
}
