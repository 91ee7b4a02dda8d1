/*
 * Negative-button handler of the statement list's login dialog; it only closes the dialog and
 * leaves the list as it is.
 */
package com.dradatro.android.nutritionmyth.fragments;

import com.dradatro.android.common.ui.layout.CustomDialog;

class LoginDialogNegativeListener implements CustomDialog.OnNegativeClickListener {
	final StatementListFragment fragment;

	LoginDialogNegativeListener(StatementListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(CustomDialog dialog) {
		dialog.close();
	}
}
