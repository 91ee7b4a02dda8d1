/*
 * Positive-button handler of the statement list's login dialog: it starts
 * NutritionQuizLoginActivity from the fragment's activity.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.content.Intent;

import com.dradatro.android.common.ui.layout.CustomDialog;
import com.dradatro.android.nutritionmyth.activities.NutritionQuizLoginActivity;

class LoginDialogPositiveListener implements CustomDialog.OnPositiveClickListener {
	final StatementListFragment fragment;

	LoginDialogPositiveListener(StatementListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(CustomDialog dialog) {
		Intent intent = new Intent(this.fragment.getActivity(), NutritionQuizLoginActivity.class);
		this.fragment.getActivity().startActivity(intent);
		// Closed after the login activity is started, whereas the navigator's positive listener
		// closes first.
		dialog.close();
	}
}
