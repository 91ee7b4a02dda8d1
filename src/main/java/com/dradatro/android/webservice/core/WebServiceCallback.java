/*
 * Adds no methods; it re-declares ResultListener's two methods, so any implementation can be
 * passed wherever a ResultListener is expected.
 */
package com.dradatro.android.webservice.core;

/**
 * The listener the WebService calls take; it is handed on wherever a ResultListener is expected.
 */
public interface WebServiceCallback extends ResultListener {

    @Override
    void onSuccess(int statusCode, Object result);

    @Override
    void onError(int statusCode, Exception exception, String body);
}
