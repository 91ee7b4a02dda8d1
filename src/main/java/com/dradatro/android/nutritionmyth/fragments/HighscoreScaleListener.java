/*
 * Applies each animated float to both the X and Y scale of the summary's highscore image, so it
 * resizes evenly; QuizSummaryFragment runs it from 5 down to 1.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.ValueAnimator;

class HighscoreScaleListener implements ValueAnimator.AnimatorUpdateListener {

	final QuizSummaryFragment fragment;

	HighscoreScaleListener(QuizSummaryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		float scale = (Float) valueAnimator.getAnimatedValue();
		fragment.highscoreImage.setScaleX(scale);
		fragment.highscoreImage.setScaleY(scale);
	}

}
