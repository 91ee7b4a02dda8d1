/*
 * On every animation frame, writes the animator's current integer into quizFinishedView, so the
 * finished-quiz count animates as changing digits.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.ValueAnimator;

/**
 * Shows each animated value in the finished-quizzes view. The animator must produce Integer
 * values, or the cast throws.
 */
class QuizFinishedValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final StatisticsFragment fragment;

	QuizFinishedValueUpdateListener(StatisticsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		// Unboxes the animated Integer; a value of 7 is shown as "7".
		int value = ( (Integer) animator.getAnimatedValue()).intValue();
		this.fragment.quizFinishedView.setText(String.valueOf(value));
	}
}
