/*
 * Ties the overlay and points text to the points scale animator: both become visible when it
 * starts and are removed from layout when it ends. A reverse repeat calls onAnimationRepeat rather
 * than onAnimationEnd, so they stay shown through both halves.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.Animator;
import android.view.View;

class PointsVisibilityListener implements Animator.AnimatorListener {
    final QuizDetailFragment fragment;

    PointsVisibilityListener(QuizDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.overlayImage.setVisibility(View.VISIBLE);
        fragment.pointsText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.overlayImage.setVisibility(View.GONE);
        fragment.pointsText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
