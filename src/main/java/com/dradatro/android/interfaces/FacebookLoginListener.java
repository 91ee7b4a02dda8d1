/*
 * Login outcome callback for Facebook.
 */
package com.dradatro.android.interfaces;

/**
 * Result of a Facebook login or permission request.
 */
public interface FacebookLoginListener {
	void onLoginSucceeded(String token, long expirationTime);

	/**
	 * cancelled tells a user cancel apart from an error; exception carries the error.
	 */
	void onLoginFailed(boolean cancelled, Exception exception);
}
