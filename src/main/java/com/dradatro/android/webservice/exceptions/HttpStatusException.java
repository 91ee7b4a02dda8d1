/*
 * A checked exception carrying the HTTP status beside the message and an optional cause.
 * RequestExecutor builds it with a null cause for non-2xx answers.
 */
package com.dradatro.android.webservice.exceptions;

/**
 * A request that the server answered with a failing HTTP status.
 */
public class HttpStatusException extends Exception {

    private final int statusCode;

    public HttpStatusException(String message, int statusCode, Exception cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
