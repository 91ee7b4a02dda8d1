/*
 * FacebookLoginListener for NavigatorActivity: a success saves the new token and its expiration in
 * the user settings and then refreshes the session through the login helper; a failure is only
 * logged.
 */
package com.dradatro.android.nutritionmyth.activities;

import com.dradatro.android.common.util.AppLogger;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;

/**
 * Result of the Facebook re-login the main screen asks for: the new token is stored and the
 * session refreshed with it.
 */
class NavigatorFacebookLoginListener implements FacebookLoginListener {

    final NavigatorActivity activity;

    NavigatorFacebookLoginListener(NavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSucceeded(String token, long expirationTime) {
        User u = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // Both values are stored before the refresh, so the refresh can use the new token.
        u.fbAccessToken.set(token);
        u.fbAccessTokenExpirationTime.set(expirationTime);
        // Without a login helper the token stays stored and no refresh is made.
        if (activity.loginHelper != null) {
            activity.loginHelper.refreshSession(activity, activity.loginCallback);
        }
    }

    @Override
    public void onLoginFailed(boolean cancelled, Exception exception) {
        // Logs "cancelled", or "failed: " followed by the exception.
        AppLogger.warn("dradatro", "NavigatorActivity: facebook re-login " + (cancelled ? "cancelled" : "failed: " + exception));
    }
}
