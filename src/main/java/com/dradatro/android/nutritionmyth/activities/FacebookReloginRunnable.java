/*
 * Runnable that opens the Facebook login dialog on NavigatorActivity with the relogin message and
 * the expired title, passing the activity's login listener and whether the user is logged in.
 */
package com.dradatro.android.nutritionmyth.activities;

import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;

/**
 * Asks the user to log in to Facebook again; the result goes to the activity's Facebook login
 * listener.
 */
class FacebookReloginRunnable implements Runnable {

    final NavigatorActivity activity;

    FacebookReloginRunnable(NavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog needs a live window, so nothing is shown once the activity is finishing.
        if (!activity.isFinishing()) {
            // The current user decides, through isUserLoggedIn, the last argument of the dialog.
            User u = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
            // activity.facebookLoginListener receives the login result, so it must be set before
            // this runs.
            DialogHelper.showFacebookLoginDialog(activity, activity.getString(R.string.facebook_relogin_message), R.string.facebook_login_expired, activity.facebookLoginListener, u.isUserLoggedIn());
        }
    }
}
