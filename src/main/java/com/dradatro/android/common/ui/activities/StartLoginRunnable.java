/*
 * Calls startLogin on the login activity when run, so the start can be posted instead of called
 * directly.
 */
package com.dradatro.android.common.ui.activities;

class StartLoginRunnable implements Runnable {
    final BaseLoginActivity activity;

    StartLoginRunnable(BaseLoginActivity baseLoginActivity) {
        this.activity = baseLoginActivity;
    }

    @Override
    public void run() {
        this.activity.startLogin();
    }
}
