/*
 * Button handler for the share-friends error dialog. It closes the dialog, then finishes the
 * friends activity, which it reaches through the runnable that built the dialog.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.ui.layout.SingleButtonDialog;

class ErrorDialogClickListener implements SingleButtonDialog.DialogClickListener {
    final ShareFriendsErrorRunnable parent;

    ErrorDialogClickListener(final ShareFriendsErrorRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final SingleButtonDialog dialog) {
        dialog.close();
        parent.activity.finish();
    }
}
