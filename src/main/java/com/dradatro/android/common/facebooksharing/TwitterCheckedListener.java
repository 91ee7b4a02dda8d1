/*
 * Keeps sharingInfo.shareOnTwitter in step with the Twitter check box and starts Twitter
 * authorization when the box is checked without an access token. It then refreshes the character
 * counter and the Twitter views; nothing happens while sharing is locked.
 */
package com.dradatro.android.common.facebooksharing;

import android.widget.CompoundButton;

import com.dradatro.android.common.ApplicationStatus;

class TwitterCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SharingFragment fragment;

    TwitterCheckedListener(SharingFragment sharingFragment) {
        this.fragment = sharingFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (!ApplicationStatus.getInstance().getProjectConfiguration().isSharingLocked()) {
            if (fragment.twitterCheckBox.isChecked()) {
                fragment.sharingInfo.shareOnTwitter = true;
                if (!fragment.twitterApp.hasAccessToken()) {
                    fragment.twitterApp.authorize(fragment.getActivity());
                }
            } else {
                fragment.sharingInfo.shareOnTwitter = false;
            }

            // Recounted from the current message length on every toggle, whether the box was
            // checked or unchecked.
            fragment.characterCounter.update(fragment.messageText.getText().length());
            fragment.updateTwitterViews();
        }
    }

}
