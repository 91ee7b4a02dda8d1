/*
 * Registered on the start page's view tree, it runs at the first global layout and then
 * unregisters itself.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Plays the swipe hint once, as soon as the start page has been laid out.
 */
class WelcomeStartLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WelcomeStartFragment fragment;
    final View rootView;

    WelcomeStartLayoutListener(WelcomeStartFragment welcomeStartFragment, View rootView) {
        this.fragment = welcomeStartFragment;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so later layout passes do not start the animator again.
        this.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // A fragment without an animator is skipped.
        if (this.fragment.swipeAnimator != null) {
            this.fragment.swipeAnimator.start();
        }
    }
}
