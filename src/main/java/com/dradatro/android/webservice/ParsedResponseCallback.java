/*
 * Delivers responses to a ResultListener, turning a success body into an object through the
 * marshaller's unmarshal while errors pass through unchanged. With a null listener both paths do
 * nothing, so the body is not parsed. The status code is kept as it came.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.ResultListener;

import java.util.Hashtable;

final class ParsedResponseCallback
        implements ResponseCallback {
    ParsedResponseCallback(ResultListener resultListener, Marshaller marshaller) {
        listener = resultListener;
        parser = marshaller;
    }

    @Override
    public void onError(int statusCode, Exception exception, String body,
            Hashtable<String, String> hashtable) {
        if (listener != null) {
            listener.onError(statusCode, exception, body);
        }
    }

    @Override
    public void onSuccess(int statusCode, String body, Hashtable<String, String> hashtable) {
        if (listener != null) {
            listener.onSuccess(statusCode, parser.unmarshal(body));
        }
    }

    final ResultListener listener;
    final Marshaller parser;
}
