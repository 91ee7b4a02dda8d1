/*
 * Rebuilds the shared friends view model from the activity's current Facebook contacts, one entry
 * per contact, then sorts the list.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.viewmodel.FacebookFriendsViewModel;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.interfaces.FacebookContact;

import java.util.Collections;

class FacebookFriendsUpdateRunnable implements Runnable {
    final FacebookFriendsActivity activity;

    FacebookFriendsUpdateRunnable(final FacebookFriendsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Clearing first keeps repeated runs from adding duplicate entries.
        ViewModel.getInstance().getFacebookFriendsViewModel().contacts.clear();

        for (FacebookContact facebookContact : activity.contacts) {
            // A contact with a null device list counts as having 0 devices.
            int deviceCount = facebookContact.devices == null ? 0 : facebookContact.devices.size();
            ViewModel.getInstance().getFacebookFriendsViewModel().contacts.add(new FacebookFriendsViewModel.FriendViewModel(facebookContact.getId(), facebookContact.getFirstName(), facebookContact.getLastName(),
                    deviceCount));
        }

        // Sorting uses FriendViewModel's own natural ordering, which Collections.sort needs it to
        // provide through Comparable.
        Collections.sort(ViewModel.getInstance().getFacebookFriendsViewModel().contacts);
    }
}
