/*
 * Forwards unchanged to showFacebookReconnectDialog in DialogUtils.
 */
package com.dradatro.android.common.ui.layout;

import android.app.Activity;

import com.dradatro.android.interfaces.FacebookLoginListener;

/**
 * The Facebook login prompt under the name the sharing screen uses.
 */
public class DialogHelper extends DialogUtils {

	public static void showFacebookLoginDialog(Activity activity, String message, int titleResId, FacebookLoginListener listener, boolean isUserLoggedIn) {
		showFacebookReconnectDialog(activity, message, titleResId, listener, isUserLoggedIn);
	}
}
