/*
 * Forwards the result of a Facebook app request to the friends activity. Success reports the
 * invite as sent, and any error shows the invite error message.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.interfaces.FacebookAppInterface;

class FacebookAppRequestListener implements FacebookAppInterface.AppRequestListener {
    final FacebookFriendsActivity activity;

    FacebookAppRequestListener(final FacebookFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.inviteSent();
    }

    @Override
    public void onError(final Exception exc) {
        activity.showInviteError();
    }
}
