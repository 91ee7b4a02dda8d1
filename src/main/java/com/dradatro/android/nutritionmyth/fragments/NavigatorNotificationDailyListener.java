/*
 * Handles the negative button of the notification dialog: it saves the setting through
 * NavigatorFragment, then closes the dialog.
 */
package com.dradatro.android.nutritionmyth.fragments;

import com.dradatro.android.common.ui.layout.CustomDialog;

class NavigatorNotificationDailyListener implements CustomDialog.OnNegativeClickListener {
	final NavigatorFragment fragment;

	NavigatorNotificationDailyListener(NavigatorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(CustomDialog dialog) {
		// Also turns the setting on, but stores "1" instead of "2".
		this.fragment.saveNotificationSetting(true, "1");
		// The dialog closes only after saveNotificationSetting has returned.
		dialog.close();
	}
}
