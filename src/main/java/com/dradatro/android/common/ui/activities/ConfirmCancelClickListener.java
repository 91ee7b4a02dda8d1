/*
 * Handles the cancel button of the confirm dialog built by ShowConfirmDialogRunnable; it takes no
 * action, so cancelling only dismisses the dialog.
 */
package com.dradatro.android.common.ui.activities;

import android.content.DialogInterface;

class ConfirmCancelClickListener implements DialogInterface.OnClickListener {
    final ShowConfirmDialogRunnable parent;

    ConfirmCancelClickListener(ShowConfirmDialogRunnable showConfirmDialogRunnable) {
        this.parent = showConfirmDialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
