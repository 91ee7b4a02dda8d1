/*
 * The parsed counterpart of ResponseCallback: success carries a result object instead of the raw
 * body.
 */
package com.dradatro.android.webservice.core;

/**
 * Parsed outcome of a request: the unmarshalled result, or the error with its body.
 */
public interface ResultListener {

    void onSuccess(int statusCode, Object result);

    void onError(int statusCode, Exception exception, String body);
}
