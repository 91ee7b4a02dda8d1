/*
 * Runs the token exchange started by DocomoWebViewClient. loadAuthTokens makes two DocomoAuth
 * requests in sequence and writes the tokens and profile fields straight into the activity. The
 * profile request runs only after the token request returned 200. notifyResult then maps the
 * Boolean result to the listener's success or failure method.
 */
package com.dradatro.android.common.ui.activities;

import android.os.AsyncTask;

import com.dradatro.android.common.docomo.DocomoAuth;

import org.apache.http.HttpStatus;

/**
 * Exchanges the auth code for tokens and the profile off the main thread, and reports on the main
 * thread.
 */
class DocomoAuthTask extends AsyncTask<Void, Void, Boolean> {
    final DocomoAuthActivity activity;
    final String authCode;
    final DocomoAuthActivity.DocomoAuthListener callback;

    DocomoAuthTask(final DocomoAuthActivity activity, final String authCode, final DocomoAuthActivity.DocomoAuthListener callback) {
        this.activity = activity;
        this.authCode = authCode;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        return loadAuthTokens(params);
    }

    @Override
    protected void onPostExecute(final Boolean loaded) {
        notifyResult(loaded);
    }

    /**
     * Returns true only if the activity holds both tokens and a complete profile. A non-200 token
     * response skips the profile request, and the check then reads whatever those fields already
     * hold.
     */
    protected Boolean loadAuthTokens(final Void... params) {
        final DocomoAuth.DocomoResponse docomoResponse = DocomoAuth.requestAccessToken(authCode);
        if( docomoResponse.getCode() == HttpStatus.SC_OK) {
            final String body = docomoResponse.getBody();
            activity.accessToken = DocomoAuth.getAccessToken(body);
            activity.refreshToken = DocomoAuth.getRefreshToken(body);

            final DocomoAuth.DocomoResponse profileResponse = DocomoAuth.requestProfile(activity.accessToken);
            final int code = profileResponse.getCode();
            final String response = profileResponse.getBody();
            if(code == HttpStatus.SC_OK) {
                activity.profile.accountId = DocomoAuth.getAccountId(response);
                activity.profile.mailAddress = DocomoAuth.getMailAddress(response);
            } else {
                // On a failed profile request, the status and the parsed error code are stored on
                // the activity. The profile stays incomplete, so the result is false.
                activity.errorCode = code;
                activity.errorMessage = DocomoAuth.getResponseErrorCode(response);
            }
        }

        return !(activity.accessToken == null || activity.refreshToken == null || !activity.profile.isComplete());
    }

    protected void notifyResult(final Boolean loaded) {
        // AsyncTask's own onPostExecute runs first. The listener is optional, and nothing is
        // reported when it is null.
        super.onPostExecute(loaded);

        if (callback != null) {
            // A null result counts as failure.
            final boolean authenticated = loaded != null ? loaded : false;
            if (!authenticated)
                callback.onAuthFailed();
            else
                callback.onAuthenticated();
        }
    }
}
