/*
 * Calls the activity's onLoginFinished when run; DocomoLoginCallback posts it to uiHandler after a
 * returning user logs in.
 */
package com.dradatro.android.common.ui.activities;

class PostDocomoLoginRunnable implements Runnable {
    final DocomoLoginCallback parent;

    PostDocomoLoginRunnable(DocomoLoginCallback docomoLoginCallback) {
        this.parent = docomoLoginCallback;
    }

    @Override
    public void run() {
        this.parent.activity.onLoginFinished();
    }
}
