/*
 * Shows the share-friends error dialog with a title, message and OK button taken from resources.
 * The button's ErrorDialogClickListener closes the dialog and finishes the friends activity, so
 * this error ends the screen.
 */
package com.dradatro.android.common.ui.activities;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.ui.layout.SingleButtonDialog;
import com.dradatro.android.common.ui.layout.DialogUtils;

class ShareFriendsErrorRunnable implements Runnable {
    final FacebookFriendsActivity activity;

    ShareFriendsErrorRunnable(final FacebookFriendsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        final SingleButtonDialog dialog = DialogUtils
                .createDialog(activity, activity.getString(CommonResources.ResourceIds.share_friends_error_title),
                        activity.getString(CommonResources.ResourceIds.share_friends_error_msg),
                        activity.getString(CommonResources.ResourceIds.ok), new ErrorDialogClickListener(this));
        DialogUtils.showDialog(activity, dialog);
    }
}
