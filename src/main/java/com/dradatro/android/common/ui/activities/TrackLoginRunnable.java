/*
 * Records a login through the activity's tracker when run, so the tracking call can be posted and
 * run later.
 */
package com.dradatro.android.common.ui.activities;

class TrackLoginRunnable implements Runnable {
    final BaseLoginActivity activity;

    TrackLoginRunnable(BaseLoginActivity baseLoginActivity) {
        this.activity = baseLoginActivity;
    }

    @Override
    public void run() {
        this.activity.getTracker().trackLogin(this.activity);
    }
}
