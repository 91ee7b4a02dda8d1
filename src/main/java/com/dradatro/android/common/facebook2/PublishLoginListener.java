/*
 * Resumes FacebookSharing.publish after the "publish_actions" request. On success it stores the
 * new token and its expiration time in the user settings and then posts the saved request. On
 * failure or cancellation it reports error 1000 to the web-service callback.
 */
package com.dradatro.android.common.facebook2;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.core.WebServiceCallback;

class PublishLoginListener implements FacebookLoginListener {

	final FacebookSharing owner;
	final Marshaller request;
	final WebServiceCallback callback;
	
	PublishLoginListener(FacebookSharing owner, Marshaller request, WebServiceCallback callback) {
		this.owner = owner;
		this.request = request;
		this.callback = callback;
	}
	
	public void onLoginFailed(boolean cancelled, Exception exception) {
		this.callback.onError(1000, exception, null);
	}
	
	/**
	 * The token is saved before posting, so the settings already hold it when the request goes
	 * out.
	 */
	public void onLoginSucceeded(String token, long expirationTime) {
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		user.fbAccessToken.set(token);
		user.fbAccessTokenExpirationTime.set(expirationTime);
		
		this.owner.postWithToken(this.request, this.callback);
	}

}
