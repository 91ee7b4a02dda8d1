package com.dradatro.android.nutritionmyth.fragments;

import android.animation.ValueAnimator;

/**
 * Shows each animated value in the average points view. The animator must produce Integer values,
 * or the cast throws.
 */
class StatisticsValueUpdateListenerH implements ValueAnimator.AnimatorUpdateListener {
	final StatisticsFragment fragment;

	StatisticsValueUpdateListenerH(StatisticsFragment paramStatisticsFragment) {
		this.fragment = paramStatisticsFragment;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
		int i = ( (Integer) paramValueAnimator.getAnimatedValue()).intValue();
		this.fragment.averagePointsView.setText(String.valueOf(i));
	}
}
