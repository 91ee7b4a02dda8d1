/*
 * A single-method hook; LoginState.clear calls reset when a manager is set.
 */
package com.dradatro.android.webservice.core;

/**
 * Told when the session ends, so it can drop what it keeps for the session.
 */
public interface SessionManager {

    void reset();
}
