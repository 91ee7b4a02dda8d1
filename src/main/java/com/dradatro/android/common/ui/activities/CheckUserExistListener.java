/*
 * Callback for the server check of whether a user exists. It chooses between logging in with the
 * Facebook token and registering a new Facebook user.
 */
package com.dradatro.android.common.ui.activities;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;

import com.dradatro.android.webservice.core.WebServiceCallback;

class CheckUserExistListener implements WebServiceCallback {
    final BaseLoginActivity activity;

    CheckUserExistListener(final BaseLoginActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(final int statusCode, final Object result) {
        final CheckUserExistResponse response = (CheckUserExistResponse)result;
        // Only an explicit true leads to login. A null response, a null flag or false all lead to
        // registration.
        if (response != null && response.getExists() != null && response.getExists().booleanValue()) {
            activity.authenticateWithFacebookToken();
        } else {
            activity.registerFacebookUser();
        }
    }

    public void onError(final int statusCode, final Exception e, final String errorMessage) {
        // On error neither path runs, and only the progress indicator is hidden.
        activity.hideProgress();
    }
}
