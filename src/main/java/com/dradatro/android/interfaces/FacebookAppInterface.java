/*
 * Contract of the Facebook connection: session and permission checks, login and logout, the token,
 * profile and friends requests, app requests, and lifecycle hooks the activity forwards. Each
 * asynchronous call answers through its own listener.
 */
package com.dradatro.android.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * A Facebook connection: session, permissions, profile and friends.
 */
public interface FacebookAppInterface {
	/**
	 * A field in an interface is implicitly public static final, so this array is shared by every
	 * user of the interface.
	 */
	String[] READ_PERMISSIONS = {"email", "user_birthday"};

	/**
	 * onError gives a string resource id to show rather than an exception.
	 */
	interface MeResponseListener {
		void onSuccess(FacebookMeResponse response);

		void onError(int detailResId);
	}

	interface MyFriendsResponseListener {
		void onSuccess(FacebookFriends response);

		void onError(int errorResId);
	}

	interface AppRequestListener {
		void onSuccess();

		void onError(Exception exception);
	}

	/**
	 * The session check takes the activity while the permission checks do not.
	 */
	boolean hasValidSession(Activity activity);

	boolean hasPermission(String permission);

	boolean hasPermissions(String[] permissions);

	void authorize(Activity activity, FacebookLoginListener listener);

	void requestExtendedPermission(Activity activity, String permission, FacebookLoginListener listener);

	void logout();

	String getToken();

	long getTokenExpiration();

	void requestMe(MeResponseListener listener);

	void requestMyFriends(MyFriendsResponseListener listener);

	/**
	 * friendId is a boxed Long; the outcome arrives through AppRequestListener's onSuccess or
	 * onError.
	 */
	void sendAppRequest(Activity activity, Long friendId, String message, AppRequestListener listener);

	void onResume(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
