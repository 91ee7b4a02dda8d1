/*
 * Sets both the registration overlay and its progress bar to GONE in one step. It is the
 * counterpart of RegistrationShowRunnable.
 */
package com.dradatro.android.common.ui.activities;

import android.view.View;

class RegistrationHideRunnable implements Runnable {
    final RegistrationActivity activity;

    RegistrationHideRunnable(final RegistrationActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.overlay.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
    }
}
