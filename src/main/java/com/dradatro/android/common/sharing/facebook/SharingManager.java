/*
 * Keeps one process-wide object that forwards every call to the FacebookAppInterface it got at
 * construction. Screens must pass their onResume and onActivityResult calls through it, so the
 * Facebook connection sees those lifecycle events.
 */
package com.dradatro.android.common.sharing.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.interfaces.FacebookAppInterface;
import com.dradatro.android.interfaces.FacebookLoginListener;

/**
 * Entry point to the Facebook connection: the screens hand it their resume and activity results
 * and ask it for login, logout, the token and the profile.
 */
public class SharingManager {
	/**
	 * Created lazily by getInstance and never cleared.
	 */
	private static SharingManager instance;

	private final FacebookAppInterface facebookApp;

	private SharingManager(Context context) {
		this.facebookApp = FacebookApp.getInstance(context);
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance. Only the context of the
	 * first call is used; later contexts are ignored.
	 */
	public static synchronized SharingManager getInstance(Context context) {
		if (instance == null) instance = new SharingManager(context);
		return instance;
	}

	/**
	 * Shortcut to the underlying interface, for calls this class does not forward, such as the
	 * friends request.
	 */
	public static FacebookAppInterface getFacebookApp(Context context) {
		return getInstance(context).facebookApp;
	}

	public void authorize(Activity activity, FacebookLoginListener listener) {
		facebookApp.authorize(activity, listener);
	}

	public boolean hasValidSession(Activity activity) {
		return facebookApp.hasValidSession(activity);
	}

	public void logout() {
		facebookApp.logout();
	}

	public String getToken() {
		return facebookApp.getToken();
	}

	public long getTokenExpiration() {
		return facebookApp.getTokenExpiration();
	}

	public void requestMe(FacebookAppInterface.MeResponseListener listener) {
		facebookApp.requestMe(listener);
	}

	public void onResume(Activity activity) {
		facebookApp.onResume(activity);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		facebookApp.onActivityResult(activity, requestCode, resultCode, data);
	}
}
