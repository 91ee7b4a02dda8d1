/*
 * Called on every animation frame, it writes the animator's current integer into the fragment's
 * averagePointsView, so the shown number steps through each value.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.ValueAnimator;

/**
 * Shows each animated value in the average points view. The animator must produce Integer values,
 * or the cast throws.
 */
class AveragePointsValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final StatisticsFragment fragment;

	AveragePointsValueUpdateListener(StatisticsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		int value = ( (Integer) animator.getAnimatedValue()).intValue();
		// String.valueOf gives plain digits with no grouping: 1234 shows as 1234.
		this.fragment.averagePointsView.setText(String.valueOf(value));
	}
}
