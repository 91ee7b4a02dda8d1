/*
 * Receives the result of a Facebook login started from the sharing screen, and after a success
 * posts a FacebookLoginEvent on the default EventBus. When the fragment no longer has an activity,
 * the outcome is written only to the autoShareFacebook general setting. Otherwise the check box,
 * sharingInfo.shareOnFacebook and the Facebook views are updated.
 */
package com.dradatro.android.common.facebooksharing;

import com.dradatro.android.common.sharing.facebook.FacebookApp;
import com.dradatro.android.common.util.events.FacebookLoginEvent;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.interfaces.FacebookLoginListener;

import de.greenrobot.event.EventBus;

class FacebookLoginHandler implements FacebookLoginListener {

    final SharingFragment fragment;

    FacebookLoginHandler(SharingFragment sharingFragment) {
        this.fragment = sharingFragment;
    }

    @Override
    public void onLoginSucceeded(String token, long expiration) {
        // With no activity the check box and views are left alone, and only the stored auto-share
        // setting records the result.
        if (fragment.getActivity() == null) {
            ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().autoShareFacebook.set(true);
        } else {
            fragment.facebookCheckBox.setChecked(true);
            fragment.sharingInfo.shareOnFacebook = true;
            fragment.updateFacebookViews();
        }
        EventBus.getDefault().post(new FacebookLoginEvent());
    }

    @Override
    public void onLoginFailed(boolean canceled, Exception e) {
        if (fragment.getActivity() == null) {
            ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().autoShareFacebook.set(false);
        } else {
            fragment.facebookCheckBox.setChecked(false);
            fragment.sharingInfo.shareOnFacebook = false;
            fragment.updateFacebookViews();
            fragment.getActivity().supportInvalidateOptionsMenu();

            // A user whose account uses Facebook login gets the re-login dialog; otherwise a
            // failure that was not canceled and has no valid session starts authorization again
            // with the fragment's login listener.
            if (ViewModel.getInstance().getSettingsViewModel().getUserSettings().isFacebookLogin()) {
                fragment.showFacebookReloginDialog();
            } else if (!canceled && !FacebookApp.getInstance(fragment.getActivity()).hasValidSession(fragment.getActivity())) {
                FacebookApp.getInstance(fragment.getActivity()).authorize(fragment.getActivity(), fragment.facebookLoginListener);
            }
        }
    }
}
