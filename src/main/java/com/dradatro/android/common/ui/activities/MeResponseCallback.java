/*
 * Handles the user MeResponse after login. It pushes the data into UserDataStore and the project
 * configuration, then lets the base callback continue. When the base reports it is finished, this
 * callback posts onLoginFinished and flushes pending Localytics events.
 */
package com.dradatro.android.common.ui.activities;

import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.UserDataStore;
import com.dradatro.android.common.util.LocalyticsHelper.LocalyticsDelegate;
import com.dradatro.android.common.util.login.UserMeCallback;

class MeResponseCallback extends UserMeCallback {
    final BaseLoginActivity activity;

    MeResponseCallback(BaseLoginActivity baseLoginActivity) {
        this.activity = baseLoginActivity;
    }

    @Override
    public void onSuccess(int statusCode, Object response) {
        // Other response types skip the updates but still reach the base onSuccess.
        if (response instanceof MeResponse) {
            UserDataStore.getInstance().updateUser((MeResponse) response);
            ApplicationStatus.getInstance().getProjectConfiguration().updateUserData((MeResponse) response);
            ApplicationStatus.getInstance().getProjectConfiguration().onUserDataUpdated(this.activity);
        }
        // Called after the stores are updated, so the base success handling runs with the new data
        // in place.
        super.onSuccess(statusCode, response);
    }

    @Override
    protected void onFinished() {
        super.onFinished();
        // onLoginFinished is queued on uiHandler after the base finishing step, not run inside it.
        this.activity.uiHandler.post(new RefreshMeRunnable(this));
        LocalyticsDelegate localyticsDelegate = ApplicationStatus.getInstance().getProjectConfiguration().getLocalyticsDelegate();
        // The delegate is optional in the project configuration; without one, no flush happens.
        if (localyticsDelegate != null) {
            localyticsDelegate.flushEvents();
        }
    }
}
