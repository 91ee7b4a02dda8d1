/*
 * Copies each frame of the pulse animator into the next button's X and Y scale alike, so it
 * shrinks and grows uniformly, between 1 and 0.9 as configured.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.ValueAnimator;

class NextButtonPulseListener implements ValueAnimator.AnimatorUpdateListener {
    final QuizDetailFragment fragment;

    NextButtonPulseListener(QuizDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        fragment.nextButton.setScaleX(value);
        fragment.nextButton.setScaleY(value);
    }
}
