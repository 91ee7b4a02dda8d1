/*
 * Handles favorite button taps: flips the fragment's shared isFavorite flag first, then starts
 * ToggleFavoriteTask, which stores it as 1 or 0 and redraws the button.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {

	final StatementDetailFragment fragment;

	FavoriteClickListener(StatementDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
        fragment.isFavorite = !fragment.isFavorite;
		fragment.new ToggleFavoriteTask().execute(fragment.isFavorite ? 1 : 0);
	}

}
