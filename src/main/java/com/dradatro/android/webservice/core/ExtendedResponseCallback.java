package com.dradatro.android.webservice.core;

/**
 * Adds no methods, so implementers follow the ResponseCallback2 contract unchanged.
 */
public interface ExtendedResponseCallback extends ResponseCallback2 {
}
