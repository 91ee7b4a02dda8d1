/*
 * Reports the result of a forgot-password request on the login activity. Both outcomes hide
 * progress and show a message, and success also closes the forgot-password form in the social
 * fragment.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.R;
import com.dradatro.android.webservice.core.WebServiceCallback;

class ForgotPasswordCallback implements WebServiceCallback {
    final BaseLoginActivity activity;

    ForgotPasswordCallback(BaseLoginActivity baseLoginActivity) {
        this.activity = baseLoginActivity;
    }

    @Override
    public void onSuccess(int statusCode, Object response) {
        this.activity.hideProgress();
        this.activity.showErrorMessage(this.activity.getString(R.string.forgot_password_email_successful));
        this.activity.pagerAdapter.getSocialFragment().hideForgotPassword();
    }

    @Override
    public void onError(int statusCode, Exception exception, String message) {
        this.activity.hideProgress();
        // Every error, whatever its status or exception, is shown as the email-not-found message.
        this.activity.showErrorMessage(this.activity.getString(R.string.forgot_password_email_not_found));
    }
}
