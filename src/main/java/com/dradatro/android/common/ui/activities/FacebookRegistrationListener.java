/*
 * Reports the outcome of a Facebook registration back to the login screen and tracks it as a
 * sign-in summary event. Success tracks an event with no error, then lets the activity continue.
 * Failure hides the progress and tracks the error, and the login screen stays open.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.tracking.Analytics.Events.SignInSummaryEvent;
import com.dradatro.android.common.ui.registration.UserRegistrator;

import org.apache.http.HttpStatus;

class FacebookRegistrationListener implements UserRegistrator.RegistrationListener {
    final BaseLoginActivity activity;

    FacebookRegistrationListener(BaseLoginActivity baseLoginActivity) {
        this.activity = baseLoginActivity;
    }

    @Override
    public void onRegistered() {
        this.activity.getTracker().trackEvent(new SignInSummaryEvent("Facebook", this.activity, null));
        this.activity.onRegistrationFinished();
    }

    @Override
    public void onRegistrationFailed(int statusCode) {
        this.activity.hideProgress();
        // Only status 500 is tracked as a server error; every other status, including other 5xx
        // codes, counts as an unknown failure.
        if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
            this.activity.getTracker().trackEvent(new SignInSummaryEvent("Facebook", this.activity, "Status Server Error"));
        } else {
            this.activity.getTracker().trackEvent(new SignInSummaryEvent("Facebook", this.activity, "Login Unknown Failure"));
        }
    }
}
