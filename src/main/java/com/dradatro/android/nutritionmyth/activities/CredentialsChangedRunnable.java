/*
 * Runnable that shows the credentials-changed dialog on NavigatorActivity, unless the activity is
 * already finishing.
 */
package com.dradatro.android.nutritionmyth.activities;

import com.dradatro.android.common.ui.layout.DialogUtils;
import com.dradatro.android.nutritionmyth.pro.R;

/**
 * Tells the user, after the logout, that the stored login was refused.
 */
class CredentialsChangedRunnable implements Runnable {

    final NavigatorActivity activity;

    CredentialsChangedRunnable(NavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Showing a dialog over a finishing activity can fail because its window is going away, so
        // the dialog is skipped then.
        if (!activity.isFinishing()) {
            DialogUtils.showDialog(activity, DialogUtils.createDialog(activity, R.string.credentials_changed_title, R.string.credentials_changed_message, R.string.ok));
        }
    }
}
