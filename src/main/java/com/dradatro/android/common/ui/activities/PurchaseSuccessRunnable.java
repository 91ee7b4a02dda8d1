/*
 * Wraps the activity's showSuccess call so it can be passed wherever a Runnable is taken.
 */
package com.dradatro.android.common.ui.activities;

class PurchaseSuccessRunnable implements Runnable {
    final PurchaseSuccessActivity activity;

    PurchaseSuccessRunnable(final PurchaseSuccessActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.showSuccess();
    }
}
