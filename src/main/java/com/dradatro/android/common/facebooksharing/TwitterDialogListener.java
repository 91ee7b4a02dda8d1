/*
 * Reacts to the end of the Twitter authorization dialog: an error or cancel unchecks Twitter
 * sharing, clears sharingInfo.shareOnTwitter and refreshes the options menu, and both outcomes
 * redraw the Twitter views.
 */
package com.dradatro.android.common.facebooksharing;

import com.dradatro.android.interfaces.TwDialogListener;

class TwitterDialogListener implements TwDialogListener {

    final SharingFragment fragment;

    TwitterDialogListener(SharingFragment sharingFragment) {
        this.fragment = sharingFragment;
    }

    @Override
    public void onError(boolean canceled, String message) {
        fragment.twitterCheckBox.setChecked(false);
        fragment.sharingInfo.shareOnTwitter = false;
        fragment.getActivity().supportInvalidateOptionsMenu();
        fragment.updateTwitterViews();
    }

    @Override
    public void onComplete(String message) {
        fragment.updateTwitterViews();
    }

}
