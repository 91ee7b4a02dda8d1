/*
 * Shows the "registration failed" dialog, with a message chosen from the result code.
 */
package com.dradatro.android.common.ui.registration;

import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.layout.DialogUtils;

class RegistrationErrorRunnable implements Runnable {
	final RegisterCallback callback;
	final int errorCode;

	RegistrationErrorRunnable(RegisterCallback callback, int errorCode) {
		this.callback = callback;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		int errorMessageId;
		// -500 maps to the network error and 460 to "user already exists"; any other code, for
		// example 503, maps to the server error.
		switch (errorCode) {
		case -500:
			errorMessageId = R.string.network_error;
			break;
		case 460:
			errorMessageId = R.string.user_already_exists;
			break;
		default:
			errorMessageId = R.string.network_error_server;
			break;
		}
		DialogUtils.showDialog(this.callback.registration.activity, DialogUtils.createDialog(this.callback.registration.activity, R.string.error_registration_failed_title, errorMessageId, R.string.ok));
	}
}
