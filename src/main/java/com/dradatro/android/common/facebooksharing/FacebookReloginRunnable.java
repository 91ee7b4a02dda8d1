/*
 * Shows the dialog that asks the user to log in to Facebook again. The dialog is wired to the
 * fragment's login listener and is told whether the user is logged in to the app.
 */
package com.dradatro.android.common.facebooksharing;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;

class FacebookReloginRunnable implements Runnable {

    final SharingFragment fragment;

    FacebookReloginRunnable(SharingFragment sharingFragment) {
        this.fragment = sharingFragment;
    }

    @Override
    public void run() {
        // Skipped when the fragment is detached, because the dialog needs the hosting activity and
        // the fragment's string resources.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
            DialogHelper.showFacebookLoginDialog(fragment.getActivity(), fragment.getString(CommonResources.ResourceIds.facebook_relogin_message), CommonResources.ResourceIds.facebook_login_expired, fragment.facebookLoginListener, userSettings.isUserLoggedIn());
        }
    }

}
