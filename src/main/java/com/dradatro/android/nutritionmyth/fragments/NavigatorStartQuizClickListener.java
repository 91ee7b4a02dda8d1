/*
 * A click listener that forwards any click to NavigatorFragment.onStartQuizClicked and ignores the
 * clicked view.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.view.View;

/**
 * Starts a quiz through onStartQuizClicked.
 */
class NavigatorStartQuizClickListener implements View.OnClickListener {

	final NavigatorFragment fragment;

	NavigatorStartQuizClickListener(NavigatorFragment navigatorFragment) {
		this.fragment = navigatorFragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.onStartQuizClicked();
	}
}
