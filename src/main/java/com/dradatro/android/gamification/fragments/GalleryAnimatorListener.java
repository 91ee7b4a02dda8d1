/*
 * Animator listener that puts the fragment's gallery back to scale 1 when its animation stops.
 */
package com.dradatro.android.gamification.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Leaves the gallery at full size when its grow animation ends or is cancelled.
 */
class GalleryAnimatorListener extends AnimatorListenerAdapter {

	final BadgeFragment fragment;

	GalleryAnimatorListener(BadgeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Animator also calls onAnimationEnd after a cancel, so the cancelled case ends here as
		// well.
		fragment.gallery.setScale(1f);
	}
}
