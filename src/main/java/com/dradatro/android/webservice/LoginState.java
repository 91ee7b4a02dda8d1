/*
 * A static helper that is never instantiated; clear resets the shared WebService.sessionManager
 * when one is set and does nothing otherwise.
 */
package com.dradatro.android.webservice;

/**
 * Ends what the client keeps for a session once the user has logged out.
 */
final class LoginState {

    private LoginState() {
    }

    static void clear() {
        // The session manager drops its session data; a new login starts a new session.
        if (WebService.sessionManager != null) {
            WebService.sessionManager.reset();
        }
    }
}
