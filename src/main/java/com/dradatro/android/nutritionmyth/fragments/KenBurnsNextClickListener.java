/*
 * Tells the hosting activity, which must be a NavigatorActivity for the cast to succeed, that the
 * Ken Burns part is finished.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.view.View;

import com.dradatro.android.nutritionmyth.activities.NavigatorActivity;

class KenBurnsNextClickListener implements View.OnClickListener {
	final KenBurnsFragment fragment;

	KenBurnsNextClickListener(KenBurnsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		((NavigatorActivity)fragment.getActivity()).onKenBurnsFinished();
	}
}
