/*
 * Handles the server response to a Google login. Success fills the activity's user model,
 * registers login parameters built from the stored email and password with WebService, and tracks
 * the login. It then either finishes the login flow for a new user or posts PostLoginRunnable to
 * the UI handler to open the main screen. Errors are split by HTTP status.
 */
package com.dradatro.android.common.ui.activities;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.common.tracking.Analytics;
import com.dradatro.android.common.util.StringUtils;
import com.dradatro.android.common.util.login.LoginCallbackBase;
import com.dradatro.android.common.util.webservice.LoginRequests;
import com.dradatro.android.common.util.tracking.AnalyticsTracker;
import com.dradatro.android.webservice.WebService;

import org.apache.http.HttpStatus;

class LoginV2Listener extends LoginCallbackBase {
    final GoogleLoginCallback holder;
    final String email;
    final Boolean agbAccepted;

    LoginV2Listener(final GoogleLoginCallback holder, final WebService.LoginType loginType, final String email, final Boolean agbAccepted) {
        super(loginType);
        this.holder = holder;
        this.email = email;
        this.agbAccepted = agbAccepted;
    }

    @Override
    public void onLoginSuccess(final LoginV2Response response, final boolean newUser) {
        holder.activity.user.id.set(Long.valueOf(response.getMe().getId().intValue()));
        holder.activity.user.email.set(email);
        holder.activity.user.setUserData(response.getMe());

        // When the server sends no avatar, the image URL from the login helper is used instead.
        if (holder.activity.user.avatarUrl.get() == null || StringUtils.isNullOrEmpty(holder.activity.user.avatarUrl.get())) {
            holder.activity.user.avatarUrl.set(holder.activity.loginHelper.getImageUrl());
        }
        // This reads the email set a few lines above, so it must stay after that assignment.
        WebService.setLoginUserRequest(LoginRequests.createLoginRequestParams(holder.activity.user.email.get().toString(), holder.activity.user.password.get().toString()));

        // The last argument is the inverse of agbAccepted.
        holder.activity.trackLogin(holder.activity, holder.activity.user.loginType.get().intValue(), false, holder.activity.lastShownScreen,
                !agbAccepted.booleanValue());

        // Both branches track the same sign-in summary with no failure text. They differ only in
        // how the next screen is reached.
        if (newUser) {
            holder.activity.finishLoginFlow();
            holder.activity.getTracker().trackEvent(new Analytics.Events.SignInSummaryEvent("Google+", holder.activity.getApplicationContext(), null));
        } else {
            holder.activity.getTracker().trackEvent(new Analytics.Events.SignInSummaryEvent("Google+", holder.activity.getApplicationContext(), null));
            // Existing users skip the first-view flow, and the main screen is started through the
            // UI handler rather than directly.
            holder.activity.setFirstViewAfterLogin(false);

            holder.activity.uiHandler.post(new PostLoginRunnable(this));
        }
    }

    @Override
    public void onLoginError(final int titleRes, final int messageRes, final int statusCode, final LoginV2Response response) {
        holder.activity.getTracker().trackEvent(new Analytics.Events.SignInSummaryEvent("Google+", holder.activity.getApplicationContext(), "Login Unknown Failure"));
        // On 401 the Google token is invalidated and the Google sign-in starts again.
        if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
            // Progress is not hidden here because a new sign-in follows at once.
            holder.activity.loginHelper.revokeToken();
            holder.activity.loginWithGoogle();
        } else if (statusCode == HttpStatus.SC_FORBIDDEN) {
            // On 403, progress is hidden and a login error is tracked. Login options appear only
            // when the response names a conflicting user and the email is known; the email is
            // filled into the message. Otherwise nothing more is shown.
            holder.activity.hideProgress();
            AnalyticsTracker.getInstance().trackLoginError(holder.activity, 3);

            if (response != null && response.getConflictingUser() != null) {
                if (email != null) {
                    final String title = holder.activity.getString(titleRes);
                    final String message = holder.activity.getString(messageRes, email);

                    holder.activity.showLoginOptions(title, message, email, response.getConflictingUser().getConnectedProviders());
                }
            }
        } else {
            // Any other status shows a dialog built from the given title and message resources.
            holder.activity.hideProgress();
            holder.activity.showErrorDialog(holder.activity.getString(titleRes), holder.activity.getString(messageRes));
        }
    }
}
