package com.dradatro.android.common.util;

import android.content.Context;

import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.sharing.facebook.SharingManager;
import com.dradatro.android.common.util.tracking.AnalyticsTracker;
import com.dradatro.android.common.util.tracking.SyncManager;
import com.dradatro.android.common.util.webservice.LoginRequests;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.core.WebServiceCallback;

/**
 * Handles logout and session refresh against WebService, working on the user stored in the
 * settings view model.
 */
public class LoginManager
{
    /**
     * Returns true after logging out a logged-in user. Otherwise it only reports an app resume to
     * the configuration and returns false.
     */
    public boolean logout(Context context) {
        boolean userRefreshed = true;
        User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        if(userSettings.isUserLoggedIn()) {

            /** Logout from Facebook */
            if (userSettings.hasFacebookAccessToken()) {
                SharingManager.getInstance(context).logout();
            }

            /** Perform webservice logout */
            WebService.setSessionToken(null);
            // Logout is sent with a null callback, so its outcome is never observed here.
            WebService.logout(null);

            /** Reset values in ViewModel & DataStore */
            userSettings.resetUser();
            userSettings.setClean();
            UserDataStore.getInstance().clear();
            ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().webserviceAccessToken.restoreDefaultValue(true);

            /** Clean up analytics & sync manager */
            AnalyticsTracker.getInstance().reset();
            SyncManager.getInstance().reset(true);

        } else {
            ProjectConfiguration configuration = ApplicationStatus.getInstance().getProjectConfiguration();
            configuration.onAppResume(context);
            userRefreshed = false;
        }

        return userRefreshed;
    }

    /**
     * Does nothing when no user is logged in. With a stored access token, it registers the login
     * request of the user's login type and only reloads the user. Without a token, it logs in again.
     */
    public void refreshSession(final Context context, WebServiceCallback callback) {

        User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

        if (userSettings.isUserLoggedIn()) {

            if (!StringUtils.isNullOrEmpty(ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().webserviceAccessToken.get())) {
                if (userSettings.isDradatroLogin()) {
                    WebService.setLoginUserRequest(LoginRequests.createLoginRequest(userSettings.email.get().toString(), userSettings.password.get().toString()));
                } else if (userSettings.isFacebookLogin()) {
                    WebService.setLoginFacebookUserRequest(LoginRequests.createFacebookLoginRequest(userSettings.fbAccessToken.get()));
                }
                fetchMe(context, callback);
            } else {
                // A user who is neither a Dradatro nor a Facebook login registers no request
                // here, but still goes through performLogin.
                if (userSettings.isDradatroLogin()) {
                    WebService.setLoginUserRequest(LoginRequests.createLoginRequest(userSettings.email.get().toString(), userSettings.password.get().toString()));
                } else if (userSettings.isFacebookLogin()) {
                    WebService.setLoginFacebookUserRequest(LoginRequests.createFacebookLoginRequest(userSettings.fbAccessToken.get()));
                }
                performLogin(context, callback);
            }
        }
    }

    /**
     * Any user who is not a Dradatro login is treated as a Facebook login here. Exactly one of
     * the two requests is non-null when loginUser is called.
     */
    private void performLogin(final Context context, WebServiceCallback callback) {

        User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        Long currentUserId = getCurrentUserId();

        if (userSettings.isUserLoggedIn()) {
            Marshaller<LoginUserRequest, LoginUserResponse> request = null;
            Marshaller<LoginFacebookUserRequest, LoginUserResponse> fbRequest = null;
            WebService.LoginType loginType;

            if (userSettings.isDradatroLogin()) {
                request = LoginRequests.createLoginRequest(userSettings.email.get().toString(), userSettings.password.get().toString());
                loginType = WebService.LoginType.Dradatro;
            } else {
                fbRequest = LoginRequests.createFacebookLoginRequest(userSettings.fbAccessToken.get());
                loginType = WebService.LoginType.Facebook;
            }

            WebService.loginUser(request, fbRequest, new LoginV2Callback(this, loginType, currentUserId, callback, context));
        }
    }

    public Long getCurrentUserId() {
        return null;
    }

    /**
     * Requests the current user's data; MeRequestCallback stores it and forwards the result to the callback.
     * @param context
     * @param callback
     */
    private void fetchMe(final Context context, final WebServiceCallback callback) {
        // The result goes through MeRequestCallback, which updates the user store before the
        // caller's callback runs.
        WebService.getMe(LoginRequests.createMeRequest(getCurrentUserId()), new MeRequestCallback(this, callback, context));
    }

}
