/*
 * Stores the Facebook profile response on the activity and logs the email if it is missing or
 * malformed. In every success case it then continues into loginOrRegisterFacebookUser.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.Logger;
import com.dradatro.android.common.util.validation.EmailValidation;
import com.dradatro.android.interfaces.FacebookAppInterface;
import com.dradatro.android.interfaces.FacebookMeResponse;
import com.dradatro.android.webservice.WebServiceLogger;

class FacebookMeResponseHandler implements FacebookAppInterface.MeResponseListener {
    final BaseLoginActivity activity;

    FacebookMeResponseHandler(final BaseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final FacebookMeResponse facebookMeResponse) {
        activity.facebookMeResponse = facebookMeResponse;

        final String email = activity.facebookMeResponse.getEmail();
        // All three problems log under one event key and differ only in the type value: null,
        // empty or invalid. A valid email logs nothing, and none of the problems stops the login.
        if (email == null) {
            Logger.log("Login.Facebook.email_empty", new WebServiceLogger.KeyValuePair("type", "null"));
        } else if (email.equals("")) {
            Logger.log("Login.Facebook.email_empty", new WebServiceLogger.KeyValuePair("type", "empty"));
        } else if (!EmailValidation.pattern.matcher(email).matches()) {
            Logger.log("Login.Facebook.email_empty", new WebServiceLogger.KeyValuePair("type", "invalid"));
        }

        activity.loginOrRegisterFacebookUser();
    }

    @Override
    public void onError(final int detailResId) {
        // On error the flow stops, and only the progress indicator is hidden.
        activity.hideProgress();
    }
}
