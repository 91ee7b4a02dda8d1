package com.dradatro.android.nutritionmyth.fragments;

import android.animation.ValueAnimator;

/**
 * Shows each animated value in the highscore view. The animator must produce Integer values, or
 * the cast throws.
 */
class StatisticsValueUpdateListenerG implements ValueAnimator.AnimatorUpdateListener {
	final StatisticsFragment fragment;

	StatisticsValueUpdateListenerG(StatisticsFragment paramStatisticsFragment) {
		this.fragment = paramStatisticsFragment;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
		int i = ( (Integer) paramValueAnimator.getAnimatedValue()).intValue();
		this.fragment.highscoreView.setText(String.valueOf(i));
	}
}
