/*
 * Shows the message as a long toast on the login activity; as a Runnable, it can be posted to a
 * handler from callbacks.
 */
package com.dradatro.android.common.ui.activities;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {
    final String message;
    final BaseLoginActivity activity;

    ShowToastRunnable(BaseLoginActivity baseLoginActivity, String message) {
        this.activity = baseLoginActivity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, this.message, Toast.LENGTH_LONG).show();
    }
}
