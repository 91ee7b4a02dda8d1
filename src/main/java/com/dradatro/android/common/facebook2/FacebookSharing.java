/*
 * Posts a social-media request to the server with the Facebook token, but only once there is a
 * valid session and the "publish_actions" permission. Missing pieces are obtained first and the
 * post resumes from a callback. publish reports to a WebServiceCallback, with error 1001 when
 * there is no session. publishWithCheck also drives login: BaseSharing.authorizeFacebook gets a
 * PublishRunnable, which requests the permission through PublishPermissionListener, which ends in
 * publishAfterLogin. One lazily created instance is shared by all callers.
 */
package com.dradatro.android.common.facebook2;

import android.app.Activity;
import android.content.Context;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.common.sharing.facebook.SharingManager;
import com.dradatro.android.common.util.BaseSharing;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.interfaces.FacebookAppInterface;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.core.WebServiceCallback;

public class FacebookSharing {

	private static FacebookSharing instance;
	
	/**
	 * Only the context of the first call is used to look up the Facebook app; contexts passed on
	 * later calls are ignored.
	 */
	public static FacebookSharing getInstance(Context context) {
		if (instance == null) {
			instance = new FacebookSharing(context);
		}
		return instance;
	}
	
	private FacebookAppInterface facebookApp;
	
	private FacebookSharing(Context context) {
		this.facebookApp = SharingManager.getFacebookApp(context);
	}
	
	/**
	 * Package-private so the listeners in this package can finish a post; the token is read from
	 * the Facebook app at call time, not when the request was built.
	 */
	final void postWithToken(Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> request, WebServiceCallback callback) {
		WebService.postSocialMediaFacebook(this.facebookApp.getToken(), request, callback);
	}
	
	public static void enableAutoShare() {
		ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().autoShareFacebook.set(true);
	}
	
	public void publish(Activity activity, Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> request, WebServiceCallback callback) {
		
		// A missing session is reported as error 1001, while PublishLoginListener reports a failed
		// permission request as 1000, so callers can tell the two apart.
		if (this.facebookApp.hasValidSession(activity)) {
			if (this.facebookApp.hasPermission("publish_actions") ) {
				postWithToken(request, callback);
			}
			else {
				// The listener keeps the request and callback so the post can resume once the
				// permission is granted.
				FacebookLoginListener facebookPermissionListener = new PublishLoginListener(this, request, callback);
				this.facebookApp.requestExtendedPermission(activity, "publish_actions", facebookPermissionListener);
			}
			
		}
		else {
			callback.onError(1001, null, null);
		}
	}
	
	public void publishWithCheck(Activity activity, BaseSharing sharer, Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> request, BaseSharing.SharingCallback callback) {
		
		if (this.facebookApp.hasValidSession(activity)) {
			if ( this.facebookApp.hasPermission("publish_actions")) {
				publishAfterLogin(sharer, request, callback);
			}
			else {
				requestPublishPermission(activity, sharer, request, callback);
			}
		}
		else {
			// Without a session the sharer gets a runnable that, when run, goes straight to the
			// permission request; posting then continues in PublishPermissionListener.
			sharer.authorizeFacebook( new PublishRunnable(this, activity, sharer, request, callback) );
		}
	}
	
	final void requestPublishPermission(Activity activity, BaseSharing sharer, Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> request, BaseSharing.SharingCallback callback) {
		FacebookLoginListener facebookPermissionListener = new PublishPermissionListener(this, sharer, request, callback, activity);
		this.facebookApp.requestExtendedPermission(activity, "publish_actions", facebookPermissionListener);
	}
	
	/**
	 * The SharingCallback is handed to postWithToken, which takes a WebServiceCallback, so
	 * SharingCallback must be a subtype of it.
	 */
	public void publishAfterLogin(BaseSharing sharer, Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> request, BaseSharing.SharingCallback callback) {
		// Target id 8 is also what PublishPermissionListener passes to notifyResult.
		sharer.notifyStarted(8);
		postWithToken(request, callback);
	}
	
}
