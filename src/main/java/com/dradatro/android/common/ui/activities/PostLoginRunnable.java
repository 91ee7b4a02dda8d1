/*
 * Runnable that starts the main activity, which it reaches through the listener's holder.
 */
package com.dradatro.android.common.ui.activities;

class PostLoginRunnable implements Runnable {
    final LoginV2Listener parent;

    PostLoginRunnable(final LoginV2Listener parent) {
        this.parent = parent;
    }

    public void run() {
        parent.holder.activity.startMainActivity();
    }
}
