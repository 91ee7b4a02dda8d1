package com.dradatro.android.webservice.core;

/**
 * Adds no methods, so implementers follow the WebServiceCallback contract unchanged.
 */
public interface ExtendedResponseCallback extends WebServiceCallback {
}
