/*
 * Makes the registration overlay and its progress bar visible together. It is the counterpart of
 * RegistrationHideRunnable.
 */
package com.dradatro.android.common.ui.activities;

import android.view.View;

class RegistrationShowRunnable implements Runnable {
    final RegistrationActivity activity;

    RegistrationShowRunnable(final RegistrationActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.overlay.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
