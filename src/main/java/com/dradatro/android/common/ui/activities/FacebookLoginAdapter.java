/*
 * Bridges Facebook login to the activity. On success it requests the user's profile through
 * SharingManager, passing the activity's meResponseListener. On failure, cancelled or not, it only
 * hides progress.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.sharing.facebook.SharingManager;
import com.dradatro.android.interfaces.FacebookLoginListener;

class FacebookLoginAdapter implements FacebookLoginListener {
    final BaseLoginActivity activity;

    FacebookLoginAdapter(final BaseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSucceeded(final String accessToken, final long expireDate) {
        SharingManager.getInstance(activity).requestMe(activity.meResponseListener);
    }

    @Override
    public void onLoginFailed(final boolean cancelled, final Exception error) {
        activity.hideProgress();
    }
}
