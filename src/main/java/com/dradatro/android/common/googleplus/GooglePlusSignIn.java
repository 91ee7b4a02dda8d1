/*
 * Signs the user in with Google+ through a PlusClient, then fetches an OAuth token on a background
 * thread, reporting each stage to a SignInCallback. connect starts the flow. onConnected reads the
 * account name, person id and image URL, reports the login and starts a TokenTask, which ends in
 * onTokenReceived or onFailure. Connection errors with a resolution launch an activity with
 * request code 9998, and token consent launches one with 9999. The host activity must pass its
 * results to handleActivityResult, which reconnects or retries the token fetch.
 */
package com.dradatro.android.common.googleplus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.dradatro.android.common.tracking.Analytics.Events.SignInSummaryEvent;
import com.dradatro.android.common.ui.activities.base.BaseActivity;

import java.io.IOException;

public class GooglePlusSignIn implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {

	/**
	 * Used twice: as PlusClient scopes and joined with spaces into the "oauth2:" scope string for
	 * the token request.
	 */
	private static final String[] scopes = new String[]{
			"https://www.googleapis.com/auth/plus.login",
			"profile",
			"https://www.googleapis.com/auth/userinfo.profile",

			"https://www.googleapis.com/auth/userinfo.email"
	};
	private Activity activity;
	private String accountName = null;
	private String userId = null;
	private String token = null;
	private String imageUrl = null;

	/**
	 * Only the 9999 retry path runs the task held here; onConnected starts its own new task.
	 */
	private TokenTask tokenTask;
	private SignInCallback callback;

	private final PlusClient plusClient;

	public GooglePlusSignIn(Activity activity) {
		this.activity = activity;
		this.plusClient = new PlusClient.Builder(this.activity, this, this).setScopes(scopes).setActions("http://schemas.google.com/AddActivity").build();
		this.tokenTask = new TokenTask(this.activity);
	}

	/**
	 * The callback is replaced on each call, so only the latest caller hears results; an open
	 * connection is dropped and its default account cleared before reconnecting, so the previous
	 * account is not silently reused.
	 */
	public void connect(SignInCallback callback) {
		this.callback = callback;

		if (plusClient.isConnected()) {
			plusClient.clearDefaultAccount();
			plusClient.disconnect();
		}

		plusClient.connect();
	}

	/**
	 * Invalidates the token stored by the last fetch; the field is null before any token arrives
	 * and after a disconnect.
	 */
	public void revokeToken() {
		GoogleAuthUtil.invalidateToken(activity, token);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		accountName = plusClient.getAccountName();
		// Without a current person the sign-in is reported as a failure, no login is announced and
		// no token is fetched.
		if (plusClient.getCurrentPerson() != null) {
			userId = plusClient.getCurrentPerson().getId();
			// The size parameter is rewritten, e.g. a URL ending "?sz=50" becomes "?sz=480"; a URL
			// without "sz=50" is kept unchanged.
			if (plusClient.getCurrentPerson().hasImage()) {
				// request a larger profile picture
				imageUrl = plusClient.getCurrentPerson().getImage().getUrl().replace("sz=50", "sz=480");
			}
			// The login is reported before the token exists; the token arrives later through
			// onTokenReceived.
			notifyLoggedIn(accountName, userId);
			new TokenTask(activity).execute();
		}
		else {
			notifyFailure(new IllegalStateException("Couldn't get current person"));
		}
	}

	@Override
	public void onDisconnected() {
		token = null;
		accountName = null;
		userId = null;
		notifySignedOut();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// If the resolution intent cannot be sent, the client reconnects at once instead of
		// reporting an error.
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, 9998);
			} catch (IntentSender.SendIntentException e) {
				plusClient.disconnect();
				plusClient.connect();
			}
		} else {
			// Failures without a resolution are reported as a sign-out, not through onFailure.
			notifySignedOut();
		}
	}

	public void handleActivityResult(int requestCode, int responseCode, Intent intent) {

		// Request codes 9998 and 9999 must match those used in onConnectionFailed and fetchToken;
		// any other code is ignored.
		switch (requestCode) {
			case 9998:
				Log.d("GoogleApp", "onActivityResult, REQUEST_CODE_RESOLVE_ERR " + responseCode);
				if (responseCode == Activity.RESULT_OK) {
					plusClient.disconnect();
					plusClient.connect();
				}
				else {//Cancelled

					// The next line casts the activity to BaseActivity, so a cancel from any other
					// activity type throws ClassCastException.
					notifyCancelled();
					((BaseActivity) activity).getTracker().trackEvent(new SignInSummaryEvent("Google+", activity, "Login Permission Request Cancelled"));
				}
				break;

			case 9999:
				Log.d("GoogleApp", "onActivityResult, REQUEST_CODE_AUTH_ERR " + responseCode);
				// Retries the token fetch after the user answered the consent screen, in a new task
				// because an AsyncTask instance can be executed only once.
				tokenTask = new TokenTask(activity);
				tokenTask.execute();
			// The 9999 case falls through to here, but default only breaks, so nothing more runs.
			default:
				break;
		}
	}

	private void notifyLoggedIn(String accountName, String userId) {
		if (this.callback != null) {
			this.callback.onLoggedIn(accountName, userId);
		}
	}

	private void notifyTokenReceived(String accountName, String userId, String token) {
		if (this.callback != null) {
			this.callback.onTokenReceived(accountName, userId, token);
		}
	}

	private void notifySignedOut() {
		if (this.callback != null) {
			this.callback.onSignedOut();
		}
	}

	private void notifyCancelled() {
		if (this.callback != null) {
			this.callback.onCancelled();
		}
	}

	private void notifyFailure(Exception exception) {
		if (this.callback != null) {
			this.callback.onFailure(exception);
		}
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public interface SignInCallback {
		void onSignedOut();

		void onFailure(Exception exception);

		void onLoggedIn(String accountName, String userId);

		void onTokenReceived(String accountName, String userId, String token);

		void onCancelled();
	}

	/**
	 * doInBackground fetches the token off the UI thread, and onPostExecute hands the result to
	 * handleToken on the UI thread.
	 */
	private class TokenTask extends AsyncTask<Object, Object, String> {

		public TokenTask(Context context) {
		}

		/**
		 * Set on the background thread when the fetch fails and read afterwards in handleToken.
		 */
		private Exception exception;

		@Override
		protected void onPreExecute() {
		}

		protected String doInBackground(Object... params) {

			return fetchToken(params);
		}

		protected String fetchToken(Object... params) {
			String token = null;

			Bundle appActivities = new Bundle();
			appActivities.putBoolean("suppressProgressScreen", true);

			try {
				token = GoogleAuthUtil.getToken(activity, accountName, "oauth2:" + TextUtils.join(" ", scopes),
						appActivities);
			} catch (UserRecoverableAuthException e) {
				// the user has to act; the result comes back as request code 9999
				activity.startActivityForResult(e.getIntent(), 9999);
			} catch (IOException e) {
				this.exception = e;
			} catch (GoogleAuthException e) {
				this.exception = e;
			} catch (Exception e) {
				this.exception = e;
			}
			return token;
		}

		@Override
		protected void onPostExecute(String token) {
			super.onPostExecute(token);

			handleToken(token);
		}

		protected void handleToken(String token) {

			// Stored even when null, which clears a token from an earlier fetch.
			GooglePlusSignIn.this.token = token;

			// After a consent screen was launched, both the token and the exception are null, so
			// no callback fires; the 9999 result restarts the fetch.
			if (token != null) {
				notifyTokenReceived(accountName, userId, GooglePlusSignIn.this.token);
			} else {
				if (this.exception != null) {
					notifyFailure(this.exception);
				}
			}
		}
	}

}
