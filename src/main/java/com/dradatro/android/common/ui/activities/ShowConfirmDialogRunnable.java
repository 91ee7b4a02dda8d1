/*
 * Builds the login options prompt. The dialog has the given title and message, a positive button
 * whose label resource the caller chooses, and a cancel button. ConfirmOkClickListener reads
 * options and email from this object to pick the next step.
 */
package com.dradatro.android.common.ui.activities;

import android.app.AlertDialog;

import com.dradatro.android.common.R;

class ShowConfirmDialogRunnable implements Runnable {
    final String email;
    final String message;
    /**
     * Provider names for the conflicting account; a single facebook entry sends the OK button to
     * Facebook login.
     */
    final String[] options;
    /**
     * A string resource id used as the button label, not the text itself.
     */
    final int positiveButtonText;
    final BaseLoginActivity activity;
    final String title;

    ShowConfirmDialogRunnable(BaseLoginActivity baseLoginActivity, String title, String message, int positiveButtonText, String[] options, String email) {
        this.activity = baseLoginActivity;
        this.title = title;
        this.message = message;
        this.positiveButtonText = positiveButtonText;
        this.options = options;
        this.email = email;
    }

    @Override
    public void run() {
        // Nothing is shown once the activity is finishing.
        if (!this.activity.isFinishing()) {
            new AlertDialog.Builder(this.activity).setTitle(this.title).setMessage(this.message).setPositiveButton(this.positiveButtonText, new ConfirmOkClickListener(this)).setNegativeButton(R.string.cancel, new ConfirmCancelClickListener(this)).show();
        }
    }
}
