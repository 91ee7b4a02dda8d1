/*
 * Scales the points text uniformly with each animated value; configured as 1 to 2 and back, the
 * text doubles in size and then returns.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.ValueAnimator;

class PointsScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final QuizDetailFragment fragment;

    PointsScaleListener(QuizDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        fragment.pointsText.setScaleX(value);
        fragment.pointsText.setScaleY(value);
    }
}
