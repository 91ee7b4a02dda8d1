/*
 * Finishes a login made with docomoUser and its refreshToken. On success it writes the user id,
 * the connection flag and the profile into the activity's user, and stores a request built from
 * the same credentials. It then tracks the sign-in and either hands new users to registration, or
 * marks returning users logged in and posts onLoginFinished. On failure it tracks the reason and
 * branches on the status. A 401 defers to the activity's unauthorized handling, a 403 offers other
 * login options for a conflicting account, and any other status shows an error dialog.
 */
package com.dradatro.android.common.ui.activities;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.common.tracking.Analytics.Events.SignInSummaryEvent;
import com.dradatro.android.common.util.tracking.AnalyticsTracker;
import com.dradatro.android.common.util.login.LoginCallbackBase;
import com.dradatro.android.common.util.webservice.LoginRequests;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.WebService.LoginType;

import org.apache.http.HttpStatus;

class DocomoLoginCallback extends LoginCallbackBase {
    final String refreshToken;
    final DocomoAuthActivity.DocomoUser docomoUser;
    final BaseLoginActivity activity;

    DocomoLoginCallback(BaseLoginActivity baseLoginActivity, LoginType loginType, DocomoAuthActivity.DocomoUser docomoUser, String refreshToken) {
        super(loginType);
        this.activity = baseLoginActivity;
        this.docomoUser = docomoUser;
        this.refreshToken = refreshToken;
    }

    @Override
    public void onLoginSuccess(LoginV2Response loginV2Response, boolean isNewUser) {
        this.activity.user.id.set(Long.valueOf(loginV2Response.getMe().getId().longValue()));
        this.activity.user.isDocomoConnected.set(true);
        this.activity.user.setUserData(loginV2Response.getMe());
        // Registers a request built from the docomoUser id and refreshToken with WebService as the
        // login user request.
        WebService.setLoginUserRequest(LoginRequests.createDocomoRequest(this.docomoUser.getId(), this.refreshToken));
        // The last argument is the negation of the activity's agbAccepted.
        this.activity.trackLogin(this.activity, this.activity.user.loginType.get().intValue(), false, this.activity.lastShownScreen, !this.activity.agbAccepted);
        // New users go to registration and are not marked logged in here; returning users are
        // marked logged in before onLoginFinished is queued.
        if (isNewUser) {
            this.activity.onRegistrationFinished();
            this.activity.getTracker().trackEvent(new SignInSummaryEvent("Registered via Docomo", this.activity.getApplicationContext(), null));
        } else {
            this.activity.getTracker().trackEvent(new SignInSummaryEvent("Docomo", this.activity.getApplicationContext(), null));
            BaseLoginActivity.setLoggedIn(this.activity, true);
            // Queues onLoginFinished on uiHandler instead of running it inside this callback.
            this.activity.uiHandler.post(new PostDocomoLoginRunnable(this));
        }
        this.activity.hideProgress();
    }

    @Override
    public void onLoginError(int titleResId, int messageResId, int statusCode, LoginV2Response loginV2Response) {
        // A 500 is tracked as a server error; every other status, including 401 and 403, is
        // tracked as an unknown failure.
        switch (statusCode) {
            case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                this.activity.getTracker().trackEvent(new SignInSummaryEvent("Docomo", this.activity.getApplicationContext(), "Status Server Error"));
                break;
            default:
                this.activity.getTracker().trackEvent(new SignInSummaryEvent("Docomo", this.activity.getApplicationContext(), "Login Unknown Failure"));
                break;
        }
        // A 401 hands over to onDocomoUnauthorized, and progress is not hidden on this path.
        if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
            this.activity.onDocomoUnauthorized();
        } else if (statusCode == HttpStatus.SC_FORBIDDEN) {
            this.activity.hideProgress();
            AnalyticsTracker.getInstance().trackLoginError(this.activity, 5);
            // The options prompt appears only when the server names a conflicting user and
            // docomoUser is set; otherwise progress is hidden and nothing is shown. The message
            // resource is formatted with the user's email.
            if (loginV2Response != null && loginV2Response.getConflictingUser() != null && this.docomoUser != null) {
                this.activity.showLoginOptions(this.activity.getString(titleResId), this.activity.getString(messageResId, this.docomoUser.getEmail()), this.docomoUser.getEmail(), loginV2Response.getConflictingUser().getConnectedProviders());
            }
        } else {
            // Any status other than 401 and 403 shows the resource title and message as a dialog.
            this.activity.hideProgress();
            this.activity.showErrorDialog(this.activity.getString(titleResId), this.activity.getString(messageResId));
        }
    }
}
