package com.dradatro.android.nutritionmyth.fragments;

import android.animation.ValueAnimator;

/**
 * Shows each animated value in the finished-quizzes view. The animator must produce Integer
 * values, or the cast throws.
 */
class StatisticsValueUpdateListenerI implements ValueAnimator.AnimatorUpdateListener {
	final StatisticsFragment fragment;

	StatisticsValueUpdateListenerI(StatisticsFragment paramStatisticsFragment) {
		this.fragment = paramStatisticsFragment;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		int i = ( (Integer) animator.getAnimatedValue()).intValue();
		this.fragment.quizFinishedView.setText(String.valueOf(i));
	}
}
