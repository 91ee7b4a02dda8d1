/*
 * Runs when the fragment's fade-out of the answer area ends: it makes the myth/fact view and stop
 * watch fully transparent, removes both from layout, and only then starts mythFactFadeInAnimator,
 * chaining the two animators. The start, cancel and repeat callbacks do nothing.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.Animator;
import android.view.View;

class MythFactFadeInListener implements Animator.AnimatorListener {
    final QuizDetailFragment fragment;

    MythFactFadeInListener(QuizDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.mythFactView.setAlpha(0);
        fragment.stopWatchContainer.setAlpha(0);
        fragment.mythFactView.setVisibility(View.GONE);
        fragment.stopWatchContainer.setVisibility(View.GONE);
        fragment.mythFactFadeInAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
