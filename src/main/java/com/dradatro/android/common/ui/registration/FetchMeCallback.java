/*
 * Final step of registration: the fetched profile is stored in UserDataStore and the project
 * configuration, and then onRequestFinished tells the registration listener that registration
 * completed.
 */
package com.dradatro.android.common.ui.registration;

import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.UserDataStore;
import com.dradatro.android.common.util.webservice.RequestCallback;

class FetchMeCallback extends RequestCallback {
	final UserRegistrator registration;

	FetchMeCallback(UserRegistrator registration) {
		this.registration = registration;
	}

	@Override
	public void onSuccess(int resultCode, Object response) {
		if (response instanceof MeResponse) {
			UserDataStore.getInstance().updateUser((MeResponse) response);
			ApplicationStatus.getInstance().getProjectConfiguration().updateUserData((MeResponse) response);
		}
		// The superclass is called only after the profile has been stored.
		super.onSuccess(resultCode, response);
	}

	@Override
	protected void onRequestFinished() {
		super.onRequestFinished();

		if (registration.listener != null) {
			registration.listener.onRegistered();
		}
	}
}
