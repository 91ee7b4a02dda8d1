/*
 * Positive-button handler of the navigator's login dialog: it starts NutritionQuizLoginActivity
 * from the fragment's activity.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.content.Intent;

import com.dradatro.android.common.ui.layout.CustomDialog;
import com.dradatro.android.nutritionmyth.activities.NutritionQuizLoginActivity;

class NavigatorLoginDialogPositiveListener implements CustomDialog.OnPositiveClickListener {
	final NavigatorFragment fragment;

	NavigatorLoginDialogPositiveListener(NavigatorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(CustomDialog dialog) {
		// Closes the dialog before starting the login activity, the reverse of the statement
		// list's listener.
		dialog.close();
		Intent intent = new Intent(this.fragment.getActivity(), NutritionQuizLoginActivity.class);
		this.fragment.getActivity().startActivity(intent);
	}
}
