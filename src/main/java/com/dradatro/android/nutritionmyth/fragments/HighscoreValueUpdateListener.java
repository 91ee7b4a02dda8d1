/*
 * On every frame, copies the animator's current integer into the fragment's highscoreView as text,
 * so the highscore visibly counts through its values.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.ValueAnimator;

/**
 * Shows each animated value in the highscore view. The animator must produce Integer values, or
 * the cast throws.
 */
class HighscoreValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final StatisticsFragment fragment;

	HighscoreValueUpdateListener(StatisticsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		int value = ( (Integer) animator.getAnimatedValue()).intValue();
		// Touches the view directly, so the animator has to run on the UI thread, as ValueAnimator
		// does when started there.
		this.fragment.highscoreView.setText(String.valueOf(value));
	}
}
