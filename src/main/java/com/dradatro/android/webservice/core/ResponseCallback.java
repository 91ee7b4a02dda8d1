/*
 * The raw-response contract that RequestExecutor drives: it calls one of the two methods per
 * request, with status -500 and an empty body when the connection fails.
 */
package com.dradatro.android.webservice.core;

import java.util.Hashtable;

/**
 * Raw HTTP outcome of one request: status code, body and response headers.
 */
public interface ResponseCallback {

    void onSuccess(int statusCode, String body, Hashtable<String, String> headers);

    void onError(int statusCode, Exception exception, String body, Hashtable<String, String> headers);
}
