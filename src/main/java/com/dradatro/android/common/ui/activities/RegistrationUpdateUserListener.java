/*
 * Callback for the user update during registration that only logs under the project's configured
 * log tag. Success logs an info line and failure an error line with the exception; no UI changes.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.AppLogger;
import com.dradatro.android.webservice.core.WebServiceCallback;

class RegistrationUpdateUserListener implements WebServiceCallback {
    final RegistrationActivity activity;

    RegistrationUpdateUserListener(final RegistrationActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(final int statusCode, final Object result) {
        AppLogger.info(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(), "RegistrationActivity:updateUser, onSuccess!");
    }

    public void onError(final int statusCode, final Exception error, final String body) {
        AppLogger.error(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(), "RegistrationActivity:updateUser, onError!", error);
    }
}
