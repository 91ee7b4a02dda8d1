/*
 * Handles the reply to the registration request. On success it stores the user id, uidt, access
 * token and login type, then hands over to completeRegistration. On error it notifies the listener
 * and shows an error dialog.
 */
package com.dradatro.android.common.ui.registration;

import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;

import com.dradatro.android.common.sharing.facebook.SharingManager;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.core.WebServiceCallback;

class RegisterCallback implements WebServiceCallback {

	final UserRegistrator registration;

	RegisterCallback(UserRegistrator registration) {
		this.registration = registration;
	}

	@Override
	public void onSuccess(int resultCode, Object response) {
		// Any other response type is ignored, with no listener callback.
		if (response instanceof RegisterUserResponse) {
			final RegisterUserResponse registerUserResponse = (RegisterUserResponse) response;

			registration.user.id.set(registerUserResponse.getUserId().longValue());
			registration.user.uidt.set(registerUserResponse.getUidt());

			final String webserviceToken = registerUserResponse.getAccessToken();
			ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().webserviceAccessToken.set(webserviceToken);
			// The token is stored in the settings and the WebService session before
			// completeRegistration issues the follow-up requests.
			WebService.setSessionToken(webserviceToken);

			final String facebookAccessToken = SharingManager.getInstance(registration.activity).getToken();
			// A Facebook login when SharingManager holds a non-empty token, otherwise a Dradatro one.
			if (facebookAccessToken != null && !facebookAccessToken.equalsIgnoreCase("")) {
				registration.user.loginType.set(User.LOGIN_TYPE_FACEBOOK);
			} else {
				registration.user.loginType.set(User.LOGIN_TYPE_DRADATRO);
			}

			registration.completeRegistration();
		}

	}

	@Override
	public void onError(int resultCode, Exception e, String body) {
		if (registration.listener != null) {
			registration.listener.onRegistrationFailed(resultCode);
		}
		// The dialog is shown through runOnUiThread; the listener is called on the current thread
		// first.
		registration.activity.runOnUiThread(new RegistrationErrorRunnable(this, resultCode));
	}
}
