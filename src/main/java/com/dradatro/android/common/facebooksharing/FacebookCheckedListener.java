/*
 * Forwards changes of the Facebook check box to the sharing fragment, which first updates its
 * sharing state and then its Facebook views; nothing happens while the project configuration locks
 * sharing.
 */
package com.dradatro.android.common.facebooksharing;

import android.widget.CompoundButton;

import com.dradatro.android.common.ApplicationStatus;

class FacebookCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SharingFragment fragment;

    FacebookCheckedListener(SharingFragment sharingFragment) {
        this.fragment = sharingFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (!ApplicationStatus.getInstance().getProjectConfiguration().isSharingLocked()) {
            fragment.onFacebookCheckedChanged();
            fragment.updateFacebookViews();
        }
    }

}
