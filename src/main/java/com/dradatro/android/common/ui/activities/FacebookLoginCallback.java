/*
 * Completes a Facebook login for the login activity. Success copies the Facebook token and its
 * expiration from SharingManager, and the email from the activity's facebookMeResponse, into the
 * user. It then tracks the sign-in and marks the app logged in. Failure tracks the reason, hides
 * progress and shows an error dialog. facebookMeResponse must already be set on the activity,
 * because both paths may read its email.
 */
package com.dradatro.android.common.ui.activities;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.common.tracking.Analytics.Events.SignInSummaryEvent;
import com.dradatro.android.common.sharing.facebook.SharingManager;
import com.dradatro.android.common.util.login.LoginCallbackBase;
import com.dradatro.android.webservice.WebService.LoginType;

import org.apache.http.HttpStatus;

class FacebookLoginCallback extends LoginCallbackBase {
    final BaseLoginActivity activity;

    FacebookLoginCallback(BaseLoginActivity activity, LoginType loginType) {
        super(loginType);
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(LoginV2Response loginV2Response, boolean isNewUser) {
        // The token and its expiration come from SharingManager at the moment of success, not from
        // the server response.
        this.activity.user.fbAccessToken.set(SharingManager.getInstance(this.activity).getToken());
        this.activity.user.fbAccessTokenExpirationTime.set(SharingManager.getInstance(this.activity).getTokenExpiration());
        this.activity.user.email.set(this.activity.facebookMeResponse.getEmail());
        this.activity.getTracker().trackEvent(new SignInSummaryEvent("Facebook", this.activity, null));
        // Unboxes the user's agbAccepted property, so a null there throws; the tracked flag is its
        // negation.
        this.activity.trackLogin(this.activity, this.activity.user.loginType.get().intValue(), false, this.activity.lastShownScreen, !this.activity.user.agbAccepted.get().booleanValue());
        BaseLoginActivity.setLoggedIn(this.activity, true);
    }

    @Override
    public void onLoginError(int titleResId, int messageResId, int statusCode, LoginV2Response loginV2Response) {
        // Status 402 is tracked as an invalid access token, 500 as a server error, and all others
        // as an unknown failure.
        switch (statusCode) {
            case 402:
                this.activity.getTracker().trackEvent(new SignInSummaryEvent("Facebook", this.activity, "Login Invalid Access Token"));
                break;
            case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                this.activity.getTracker().trackEvent(new SignInSummaryEvent("Facebook", this.activity, "Status Server Error"));
                break;
            default:
                this.activity.getTracker().trackEvent(new SignInSummaryEvent("Facebook", this.activity, "Login Unknown Failure"));
                break;
        }
        this.activity.hideProgress();
        // A 403 fills the message resource with the Facebook email; other statuses use the plain
        // resource.
        if (statusCode == HttpStatus.SC_FORBIDDEN) {
            this.activity.showErrorDialog(this.activity.getString(titleResId), this.activity.getString(messageResId, this.activity.facebookMeResponse.getEmail()));
        } else {
            this.activity.showErrorDialog(this.activity.getString(titleResId), this.activity.getString(messageResId));
        }
    }
}
