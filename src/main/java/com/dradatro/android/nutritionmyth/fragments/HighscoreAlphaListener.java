/*
 * Copies each frame of a float animator into the summary's highscore image alpha;
 * QuizSummaryFragment runs it from 0 to 1, so the image fades in.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.ValueAnimator;

class HighscoreAlphaListener implements ValueAnimator.AnimatorUpdateListener {

	final QuizSummaryFragment fragment;

	HighscoreAlphaListener(QuizSummaryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		float value = (Float) valueAnimator.getAnimatedValue();
		fragment.highscoreImage.setAlpha(value);
	}

}
