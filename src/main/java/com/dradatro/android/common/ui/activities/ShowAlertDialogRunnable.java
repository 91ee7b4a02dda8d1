/*
 * Shows an alert with a title, a message and a single OK button over the login activity; being a
 * Runnable, it can be posted from callbacks.
 */
package com.dradatro.android.common.ui.activities;

import android.app.AlertDialog;

import com.dradatro.android.common.R;

class ShowAlertDialogRunnable implements Runnable {
    final String message;
    final String title;
    final BaseLoginActivity activity;

    ShowAlertDialogRunnable(BaseLoginActivity baseLoginActivity, String title, String message) {
        this.activity = baseLoginActivity;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // Skipped while the activity is finishing, so no dialog is opened over an activity that is
        // going away.
        if (!this.activity.isFinishing()) {
            new AlertDialog.Builder(this.activity).setTitle(this.title).setMessage(this.message).setPositiveButton(R.string.ok, new AlertDialogClickListener(this)).show();
        }
    }
}
