// Stands in for the Facebook SDK session (sign-in service not rebuilt): no session exists, authorize reports a cancel.
package com.dradatro.android.common.sharing.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.interfaces.FacebookAppInterface;
import com.dradatro.android.interfaces.FacebookContact;
import com.dradatro.android.interfaces.FacebookFriends;
import com.dradatro.android.interfaces.FacebookLoginListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FacebookApp implements FacebookAppInterface {
	private static FacebookApp instance;

	private String token;
	private long tokenExpiration;
	private final Set<String> permissions = new HashSet<String>();

	public static synchronized FacebookApp getInstance(Context context) {
		if (instance == null) instance = new FacebookApp();
		return instance;
	}

	public boolean hasValidSession(Activity activity) {
		return token != null && tokenExpiration > System.currentTimeMillis();
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public boolean hasPermissions(String[] wanted) {
		for (String p : wanted) {
			if (!permissions.contains(p)) return false;
		}
		return true;
	}

	/** Facebook sign-in cannot be reached here: the login is reported as cancelled. */
	public void authorize(Activity activity, FacebookLoginListener listener) {
		listener.onLoginFailed(true, null);
	}

	public void requestExtendedPermission(Activity activity, String permission, FacebookLoginListener listener) {
		// Nothing in this stub ever sets token, so the session is never valid and every call
		// reports a cancel, whereas a Facebook session would ask the user to grant the permission.
		if (hasValidSession(activity)) {
			permissions.add(permission);
			listener.onLoginSucceeded(token, tokenExpiration);
		} else {
			listener.onLoginFailed(true, null);
		}
	}

	public void logout() {
		token = null;
		tokenExpiration = 0;
		permissions.clear();
	}

	public String getToken() {
		return token;
	}

	public long getTokenExpiration() {
		return tokenExpiration;
	}

	public void requestMe(MeResponseListener listener) {
		// This always fails with code 0, whereas a Facebook session would fetch the user's
		// profile.
		listener.onError(0);
	}

	/** Without a session no friends are known: the list comes back empty. */
	public void requestMyFriends(MyFriendsResponseListener listener) {
		listener.onSuccess(new FacebookFriends(new ArrayList<FacebookContact>()));
	}

	public void sendAppRequest(Activity activity, Long friendId, String message, AppRequestListener listener) {
		listener.onError(new IllegalStateException("No Facebook session"));
	}

	public void onResume(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
