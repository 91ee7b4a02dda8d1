/*
 * Handles the result of a Facebook login or permission request made from the sharing screen. On
 * success it refreshes the Facebook views and hands off to the fragment's
 * onFacebookLoginSucceeded. On failure it unchecks Facebook sharing, then shows the re-login
 * dialog, runs a full authorization again or requests the publish_actions permission again.
 * Without an activity, only the autoShareFacebook setting records the outcome.
 */
package com.dradatro.android.common.facebooksharing;

import com.facebook.FacebookAuthorizationException;
import com.dradatro.android.common.sharing.facebook.FacebookApp;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.interfaces.FacebookAppInterface;
import com.dradatro.android.interfaces.FacebookLoginListener;

class FacebookLoginPermissionListener implements FacebookLoginListener {

    final SharingFragment fragment;

    FacebookLoginPermissionListener(SharingFragment sharingFragment) {
        this.fragment = sharingFragment;
    }

    @Override
    public void onLoginSucceeded(String token, long expiration) {
        if (fragment.getActivity() == null) {
            ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().autoShareFacebook.set(true);
        } else {
            fragment.updateFacebookViews();
            fragment.onFacebookLoginSucceeded();
        }
    }

    @Override
    public void onLoginFailed(boolean canceled, Exception e) {
        boolean invalidPermissions = false;
        if (fragment.getActivity() == null) {
            ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().autoShareFacebook.set(false);
        } else {
            fragment.facebookCheckBox.setChecked(false);
            fragment.sharingInfo.shareOnFacebook = false;
            fragment.updateFacebookViews();
            fragment.getActivity().supportInvalidateOptionsMenu();

            // The re-login dialog needs both a Facebook-login user and an invalid session; failing
            // that, a canceled request stops here with nothing more done.
            if (ViewModel.getInstance().getSettingsViewModel().getUserSettings().isFacebookLogin() && !FacebookApp.getInstance(fragment.getActivity()).hasValidSession(fragment.getActivity())) {
                fragment.showFacebookReloginDialog();
            } else if (!canceled) {
                boolean hasPermission = FacebookApp.getInstance(fragment.getActivity()).hasPermissions(FacebookAppInterface.READ_PERMISSIONS);

                // A FacebookAuthorizationException whose message mentions basic_info counts the
                // same as missing read permissions, so both cases go back to full authorization
                // instead of asking for publish_actions.
                if ((e instanceof FacebookAuthorizationException) && (e.getMessage() != null && e.getMessage().contains("ask for a basic_info"))) {
                    invalidPermissions = true;
                }
                if (!hasPermission || invalidPermissions) {
                    FacebookApp.getInstance(fragment.getActivity()).authorize(fragment.getActivity(), fragment.facebookLoginListener);
                } else {
                    FacebookApp.getInstance(fragment.getActivity()).requestExtendedPermission(fragment.getActivity(), "publish_actions", fragment.facebookPermissionListener);
                }
            }
        }
    }
}
