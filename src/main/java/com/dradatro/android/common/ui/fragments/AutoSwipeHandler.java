/*
 * Replays the welcome page's swipe hint every 4.5 seconds: each message starts the fragment's
 * animator, then clears any pending message and posts a new one, so only one stays queued after
 * each run.
 */
package com.dradatro.android.common.ui.fragments;

import android.os.Handler;
import android.os.Message;

class AutoSwipeHandler extends Handler {
    final WelcomeStartFragment fragment;

    AutoSwipeHandler(WelcomeStartFragment welcomeStartFragment) {
        this.fragment = welcomeStartFragment;
    }

    // Replays the swipe hint animation and reschedules itself
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.fragment.swipeAnimator.start();
        this.fragment.autoSwipeHandler.removeMessages(0);
        this.fragment.autoSwipeHandler.sendEmptyMessageDelayed(0, 4500);
    }
}
