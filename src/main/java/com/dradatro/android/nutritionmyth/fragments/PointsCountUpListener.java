/*
 * Renders each integer frame of the points animator as the summary's points text, which produces
 * the count-up from 0 to points plus bonus.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.ValueAnimator;

class PointsCountUpListener implements ValueAnimator.AnimatorUpdateListener {

	final QuizSummaryFragment fragment;

	PointsCountUpListener(QuizSummaryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		int value = (Integer) valueAnimator.getAnimatedValue();
		fragment.pointsText.setText(String.valueOf(value));
	}

}
