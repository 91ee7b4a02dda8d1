/*
 * Handles the response to a registration call by unmarshalling the success body with the request's
 * own marshaller and passing the result to the listener. Errors are logged and forwarded
 * unchanged.
 */
package com.dradatro.android.webservice;

import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.WebServiceCallback;

import java.util.Hashtable;

/**
 * Forwards a registration result to a WebServiceCallback, unmarshalled through the original
 * request's marshaller.
 */
final class RegisterUserCallback implements ResponseCallback {
    final Marshaller request;
    /**
     * Never null-checked here; registerUser only builds this callback for a non-null listener.
     */
    final WebServiceCallback listener;

    RegisterUserCallback(Marshaller userRequest, WebServiceCallback listener) {

        this.request = userRequest;
        this.listener = listener;

    }

    @Override
    public void onSuccess(int statusCode, String body, Hashtable<String, String> headers) {

        WebService.Logger.debug("WebService", "registerUser::onSuccess");

        RegisterUserResponse rur = (RegisterUserResponse) request.unmarshal(body);

        // unmarshal yields null for an empty body or a parse failure, so success is reported only
        // with a non-null response and the listener gets code -9 instead.
        if (rur == null) {

            listener.onError(-9, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");

        }
        else {

            listener.onSuccess(statusCode, rur);

        }

    }

    @Override
    public void onError(int statusCode, Exception e, String body, Hashtable<String, String> headers) {

        WebService.Logger.error("WebService", "registerUser::onError", e);

        listener.onError(statusCode, e, body);

    }
}
