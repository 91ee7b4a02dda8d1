/*
 * Each frame sets the points text alpha to the animated value and the dark overlay to half of it,
 * so at value 1 the overlay reaches only 0.5.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.ValueAnimator;

class OverlayFadeListener implements ValueAnimator.AnimatorUpdateListener {
    final QuizDetailFragment fragment;

    OverlayFadeListener(QuizDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        fragment.overlayImage.setAlpha(value / 2);
        fragment.pointsText.setAlpha(value);
    }
}
