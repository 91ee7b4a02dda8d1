/*
 * Callback for Twitter authorization: onComplete gets the response, and onError gets a cancelled
 * flag and a description.
 */
package com.dradatro.android.interfaces;

/**
 * Result of a Twitter authorization.
 */
public interface TwDialogListener {
	void onComplete(String response);

	void onError(boolean cancelled, String description);
}
