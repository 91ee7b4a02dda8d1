/*
 * Negative-button handler of the navigator's login dialog; it only closes the dialog.
 */
package com.dradatro.android.nutritionmyth.fragments;

import com.dradatro.android.common.ui.layout.CustomDialog;

class NavigatorLoginDialogNegativeListener implements CustomDialog.OnNegativeClickListener {
	final NavigatorFragment fragment;

	NavigatorLoginDialogNegativeListener(NavigatorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(CustomDialog dialog) {
		dialog.close();
	}
}
