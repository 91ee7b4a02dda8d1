/*
 * Resumes publishWithCheck after the "publish_actions" request. A grant stores the new token and
 * expiration time in the user settings and continues with publishAfterLogin. A refusal ends the
 * share without posting.
 */
package com.dradatro.android.common.facebook2;

import android.app.Activity;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.util.BaseSharing;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.webservice.Marshaller;

class PublishPermissionListener implements FacebookLoginListener {
			
	final FacebookSharing owner;
	final BaseSharing sharer;
	final Marshaller request;
	final BaseSharing.SharingCallback callback;
	final Activity activity;
	
	PublishPermissionListener(FacebookSharing owner, BaseSharing sharer, Marshaller request, BaseSharing.SharingCallback callback, Activity activity) {
		this.owner = owner;
		this.sharer = sharer;
		this.request = request;
		this.callback = callback;
		this.activity = activity;
	}
	
	public void onLoginFailed(boolean cancelled, Exception exception) {
		// Failure and cancellation are treated alike: target 8 gets a false result with the
		// localized "permission not granted" text, so the activity must still be able to resolve
		// resources.
		this.sharer.notifyResult(8, false, this.activity.getString(CommonResources.ResourceIds.sharing_permission_not_granted));
	}
	
	public void onLoginSucceeded(String token, long expirationTime) {
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		user.fbAccessToken.set(token);
		user.fbAccessTokenExpirationTime.set(expirationTime);
		
		// Goes through publishAfterLogin rather than postWithToken, so the sharer is also told the
		// share has started.
		this.owner.publishAfterLogin(this.sharer, this.request, this.callback);
	}
}
