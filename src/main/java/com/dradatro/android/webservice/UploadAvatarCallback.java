/*
 * Forwards an avatar upload result to the listener, turning the success body into a response
 * object through the request's marshaller and passing errors on unchanged.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.WebServiceCallback;

import java.util.Hashtable;

final class UploadAvatarCallback implements ResponseCallback {
    final WebServiceCallback listener;
    final Marshaller request;

    UploadAvatarCallback(WebServiceCallback listener, Marshaller request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onSuccess(int statusCode, String body, Hashtable<String, String> headers) {
        // Whatever unmarshal returns, null included, is passed on as the success payload.
        listener.onSuccess(statusCode, request.unmarshal(body));
    }

    @Override
    public void onError(int statusCode, Exception e, String body, Hashtable<String, String> headers) {
        listener.onError(statusCode, e, body);
    }
}
