/*
 * On cancel the dialog is dismissed, the activity's cancelled flag is set and the activity
 * finishes. The flag is set first, so it already reads true during shutdown.
 */
package com.dradatro.android.common.ui.activities;

import android.content.DialogInterface;

class FacebookCancelListener implements DialogInterface.OnCancelListener {
    final FacebookFriendsActivity activity;

    FacebookCancelListener(final FacebookFriendsActivity activity) {
        this.activity = activity;
    }

    public void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
        activity.cancelled = true;
        activity.finish();
    }
}
