/*
 * Callback for the registration additions upload that only writes log lines under the project's
 * configured log tag. Success logs an info line and failure an error line with the exception;
 * neither path touches the UI.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.AppLogger;
import com.dradatro.android.webservice.core.WebServiceCallback;

class RegistrationAdditionsUploadListener implements WebServiceCallback {
    final RegistrationAdditionsActivity activity;

    RegistrationAdditionsUploadListener(final RegistrationAdditionsActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(final int statusCode, final Object result) {
        AppLogger.info(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(),
                "RegistrationAdditionsActivity:uploadUserData, onSuccess!");
    }

    public void onError(final int statusCode, final Exception error, final String body) {
        AppLogger.error(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(),
                "RegistrationAdditionsActivity:uploadUserData, onError!", error);
    }
}
