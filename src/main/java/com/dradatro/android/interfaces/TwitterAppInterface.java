/*
 * Contract of the Twitter connection used for sharing.
 */
package com.dradatro.android.interfaces;

import android.app.Activity;

/**
 * A Twitter connection: its access token, the connected user and status updates.
 */
public interface TwitterAppInterface {
	boolean hasAccessToken();

	String getUsername();

	/**
	 * Authorization results go to the TwDialogListener set here.
	 */
	void setListener(TwDialogListener listener);

	void authorize(Activity activity);

	void resetAccessToken();

	void updateStatus(String status);
}
