/*
 * Forwards a click on the categories control from NavigatorFragment to its host activity's
 * onCategoriesClicked; the clicked view itself is ignored.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.view.View;

import com.dradatro.android.nutritionmyth.activities.NavigatorActivity;

/**
 * Passes the click to the host, which must be a NavigatorActivity.
 */
class NavigatorCategoriesClickListener implements View.OnClickListener {
	final NavigatorFragment fragment;

	NavigatorCategoriesClickListener(NavigatorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		((NavigatorActivity) this.fragment.getActivity()).onCategoriesClicked();
	}
}
