/*
 * Bridges Google sign-in to the server login. When a token arrives, it starts a Google loginV2
 * with that token, its type and the account name. Failure, cancel and sign-out events all hide the
 * progress, and failures are also shown as a message.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.googleplus.GooglePlusSignIn;
import com.dradatro.android.common.util.webservice.LoginRequests;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.WebService.LoginType;

class GoogleLoginCallback implements GooglePlusSignIn.SignInCallback {
    final BaseLoginActivity activity;

    GoogleLoginCallback(BaseLoginActivity baseLoginActivity) {
        this.activity = baseLoginActivity;
    }

    @Override
    public void onLoggedIn(String accountName, String userId) {
    }

    @Override
    public void onTokenReceived(String accountName, String token, String tokenType) {
        // agbAccepted is read when the token arrives and handed to the listener, so later changes
        // don't affect this login.
        Boolean agbAccepted = this.activity.user.agbAccepted.get();
        WebService.loginV2(LoginType.Google, LoginRequests.createGoogleRequest(this.activity, token, tokenType), new LoginV2Listener(this, LoginType.Google, accountName, agbAccepted));
    }

    @Override
    public void onFailure(Exception exception) {
        this.activity.hideProgress();
        // Shows the exception's own message text to the user.
        this.activity.showErrorMessage(exception.getMessage());
    }

    @Override
    public void onSignedOut() {
        this.activity.hideProgress();
    }

    @Override
    public void onCancelled() {
        this.activity.hideProgress();
    }
}
