/*
 * Applies each frame of the answer-area fade to the alpha of the myth/fact view and the stop watch
 * alike, so both dim together, from 1 to 0.2 as configured.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.ValueAnimator;

class MythFactFadeOutListener implements ValueAnimator.AnimatorUpdateListener {
    final QuizDetailFragment fragment;

    MythFactFadeOutListener(QuizDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        fragment.mythFactView.setAlpha(value);
        fragment.stopWatchContainer.setAlpha(value);
    }
}
