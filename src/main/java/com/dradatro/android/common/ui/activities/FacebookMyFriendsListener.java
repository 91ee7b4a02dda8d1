/*
 * Receives the user's Facebook friends. On success the contacts are stored on the activity before
 * updateViewModel, so the view model is built from the new list. On error an error is shown. Both
 * paths hide progress last.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.interfaces.FacebookAppInterface;
import com.dradatro.android.interfaces.FacebookFriends;

class FacebookMyFriendsListener implements FacebookAppInterface.MyFriendsResponseListener {
    final FacebookFriendsActivity activity;

    FacebookMyFriendsListener(final FacebookFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final FacebookFriends response) {
        activity.contacts = response.getContacts();

        activity.updateViewModel();
        activity.hideProgress();
    }

    @Override
    public void onError(final int errorRes) {
        activity.showError();
        activity.hideProgress();
    }
}
