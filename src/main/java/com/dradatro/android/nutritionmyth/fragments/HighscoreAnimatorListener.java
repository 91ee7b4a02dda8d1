/*
 * Reacts only to the start of the highscore image's animation, where it makes the image visible.
 * End, cancel and repeat do nothing, so the image stays visible after the animation.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.Animator;
import android.view.View;

/**
 * Shows the highscore image when its fade-in starts (it waits hidden during the start delay).
 */
class HighscoreAnimatorListener implements Animator.AnimatorListener {

	final QuizSummaryFragment fragment;

	HighscoreAnimatorListener(QuizSummaryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// Reads the fragment's field directly, so highscoreImage must still be set when the
		// animation starts.
		fragment.highscoreImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

}
