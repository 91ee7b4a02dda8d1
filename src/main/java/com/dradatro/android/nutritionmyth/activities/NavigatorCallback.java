/*
 * WebServiceCallback for the session refresh: success loads the user's statistics through the
 * activity's login helper, and a 401, 402 or 403 makes the activity handle the login result on the
 * UI thread.
 */
package com.dradatro.android.nutritionmyth.activities;

import com.dradatro.android.webservice.core.WebServiceCallback;

import org.apache.http.HttpStatus;

/**
 * Result of the session refresh on start-up. A refused login (401, 402 or 403) means the stored
 * credentials no longer hold, so the activity asks for a new login.
 */
class NavigatorCallback implements WebServiceCallback {

    final NavigatorActivity activity;

    NavigatorCallback(NavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Object result) {
        // the refreshed user is already stored by the login helper; its statistics come from the server
        activity.loginHelper.loadUserStatistics(activity.getApplicationContext());
    }

    @Override
    public void onError(int statusCode, Exception exception, String body) {
        // Every other error status is ignored here.
        if (statusCode == HttpStatus.SC_UNAUTHORIZED || statusCode == HttpStatus.SC_PAYMENT_REQUIRED || statusCode == HttpStatus.SC_FORBIDDEN) {
            // runOnUiThread runs the code at once on the UI thread and posts it from any other
            // thread, so handleLoginResult always runs on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.handleLoginResult();
                }
            });
        }
    }
}
