// Stands in for the Twitter client (sign-in service not rebuilt): no token exists, authorize reports a cancel.
package com.dradatro.android.common.sharing.provider;

import android.app.Activity;

import com.dradatro.android.interfaces.TwDialogListener;
import com.dradatro.android.interfaces.TwitterAppInterface;

public class TwitterApp implements TwitterAppInterface {
	private String accessToken;
	private String username = "";
	private TwDialogListener listener;

	public boolean hasAccessToken() {
		return accessToken != null;
	}

	public String getUsername() {
		return username;
	}

	public void setListener(TwDialogListener listener) {
		this.listener = listener;
	}

	/** Twitter sign-in cannot be reached here: the authorization is reported as cancelled. */
	public void authorize(Activity activity) {
		if (listener != null) listener.onError(true, "Twitter sign-in is not available");
	}

	public void resetAccessToken() {
		accessToken = null;
		username = "";
	}

	/** Without an access token nothing is posted. */
	public void updateStatus(String status) {
	}
}
