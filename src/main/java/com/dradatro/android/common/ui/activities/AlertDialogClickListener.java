/*
 * Handles the positive button of the alert shown by ShowAlertDialogRunnable; the click adds no
 * action, so pressing it simply dismisses the dialog.
 */
package com.dradatro.android.common.ui.activities;

import android.content.DialogInterface;

class AlertDialogClickListener implements DialogInterface.OnClickListener {
    final ShowAlertDialogRunnable parent;

    AlertDialogClickListener(ShowAlertDialogRunnable showAlertDialogRunnable) {
        this.parent = showAlertDialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
