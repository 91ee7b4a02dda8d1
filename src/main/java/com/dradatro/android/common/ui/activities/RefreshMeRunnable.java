/*
 * Calls onLoginFinished on the activity held by MeResponseCallback; that callback posts this to
 * uiHandler when it finishes.
 */
package com.dradatro.android.common.ui.activities;

class RefreshMeRunnable implements Runnable {
    final MeResponseCallback parent;

    RefreshMeRunnable(MeResponseCallback meResponseCallback) {
        this.parent = meResponseCallback;
    }

    @Override
    public void run() {
        this.parent.activity.onLoginFinished();
    }
}
