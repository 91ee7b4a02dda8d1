package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.ui.layout.Dialog2;

/**
 * OK handler for the share-friends error dialog. Clicking it ends the friends activity.
 */
class ErrorDialogClickListener implements Dialog2.DialogClickListener {
    final ShareFriendsErrorRunnable parent;

    ErrorDialogClickListener(final ShareFriendsErrorRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final Dialog2 dialog) {
        dialog.close();
        parent.activity.finish();
    }
}
