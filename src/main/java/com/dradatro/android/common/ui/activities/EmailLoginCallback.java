/*
 * Completes an email-and-password login for the login activity. Success stores the credentials on
 * the user, marks the app logged in and tracks the sign-in. Failure tracks a status-specific
 * reason, hides progress and shows an error message. The email, password and agbAccepted values
 * are captured when the callback is created.
 */
package com.dradatro.android.common.ui.activities;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.common.tracking.Analytics.Events.SignInSummaryEvent;
import com.dradatro.android.common.util.tracking.AnalyticsTracker;
import com.dradatro.android.common.util.login.LoginCallbackBase;
import com.dradatro.android.webservice.WebService.LoginType;

import org.apache.http.HttpStatus;

class EmailLoginCallback extends LoginCallbackBase {
    final Boolean agbAccepted;
    final BaseLoginActivity activity;
    final String email;
    final String password;

    EmailLoginCallback(BaseLoginActivity baseLoginActivity, LoginType loginType, String email, String password, Boolean agbAccepted) {
        super(loginType);
        this.activity = baseLoginActivity;
        this.email = email;
        this.password = password;
        this.agbAccepted = agbAccepted;
    }

    @Override
    public void onLoginSuccess(LoginV2Response loginV2Response, boolean isNewUser) {
        // Credentials are stored only after the server accepts them, so a failed attempt leaves
        // the user's previous values in place.
        this.activity.user.email.set(this.email);
        this.activity.user.password.set(this.password);
        BaseLoginActivity.setLoggedIn(this.activity, true);
        // agbAccepted is unboxed here, so a null passed to the constructor throws; the tracked
        // flag is its negation.
        AnalyticsTracker.getInstance().trackLogin(this.activity, this.activity.user.loginType.get().intValue(), false, this.activity.lastShownScreen, !this.agbAccepted.booleanValue());
        this.activity.getTracker().trackEvent(new SignInSummaryEvent("Email", this.activity, null));
    }

    @Override
    public void onLoginError(int titleResId, int messageResId, int statusCode, LoginV2Response loginV2Response) {
        // Status 402 is tracked as an incorrect email or password, 500 as a server error, and
        // anything else as an unknown failure.
        switch (statusCode) {
            case 402:
                this.activity.getTracker().trackEvent(new SignInSummaryEvent("Email", this.activity, "Login Incorrect Email Or Password"));
                break;
            case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                this.activity.getTracker().trackEvent(new SignInSummaryEvent("Email", this.activity, "Status Server Error"));
                break;
            default:
                this.activity.getTracker().trackEvent(new SignInSummaryEvent("Email", this.activity, "Login Unknown Failure"));
                break;
        }
        this.activity.hideProgress();
        // Only a 403 fills the message resource's placeholder with the typed email; other statuses
        // use the resource as it is.
        if (statusCode == HttpStatus.SC_FORBIDDEN) {
            this.activity.showErrorMessage(this.activity.getString(messageResId, this.email));
        } else {
            this.activity.showErrorMessage(this.activity.getString(messageResId));
        }
    }
}
