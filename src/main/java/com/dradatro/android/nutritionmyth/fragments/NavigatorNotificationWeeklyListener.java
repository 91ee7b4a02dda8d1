/*
 * Handles the positive button of the same notification dialog: it saves the setting through the
 * fragment, then closes the dialog.
 */
package com.dradatro.android.nutritionmyth.fragments;

import com.dradatro.android.common.ui.layout.CustomDialog;

class NavigatorNotificationWeeklyListener implements CustomDialog.OnPositiveClickListener {
	final NavigatorFragment fragment;

	NavigatorNotificationWeeklyListener(NavigatorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(CustomDialog dialog) {
		// Turns the notification setting on with value "2"; the negative button stores "1".
		this.fragment.saveNotificationSetting(true, "2");
		// The handler closes the dialog itself once the setting has been handed to the fragment.
		dialog.close();
	}
}
