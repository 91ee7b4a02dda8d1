package com.dradatro.android.nutritionmyth.fragments;

import android.view.View;

/**
 * Starts a quiz through onStartQuizClicked.
 */
class NavigatorRefreshClickListener implements View.OnClickListener {

	final NavigatorFragment fragment;

	NavigatorRefreshClickListener(NavigatorFragment navigatorFragment) {
		this.fragment = navigatorFragment;
	}

	@Override
	public void onClick(View paramView) {
		this.fragment.onStartQuizClicked();
	}
}
