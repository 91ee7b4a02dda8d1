/*
 * Subclasses supply the login type and implement onLoginSuccess. When onLoginSuccess runs, the
 * session token and the user's login type and data are already in place. Any result that is not a
 * v2 login reply goes through onError, so failures take one path.
 */
package com.dradatro.android.common.util.login;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.common.R;
import com.dradatro.android.common.util.webservice.LoginRequests;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.core.WebServiceCallback;

import org.apache.http.HttpStatus;

/**
 * Takes a login reply (v1 or v2): on success it keeps the session token the server handed out,
 * stores the login type and the user data on the device's user and calls onLoginSuccess; on
 * failure it picks the title and message for the status and calls onLoginError with the reply,
 * if the server sent one.
 */
public abstract class LoginCallbackBase implements WebServiceCallback
{
    protected final WebService.LoginType loginType;

    public LoginCallbackBase(WebService.LoginType loginType)
    {
        this.loginType = loginType;
    }

    @Override
    public void onSuccess(int statusCode, Object result)
    {
        if (!(result instanceof LoginV2Response))
        {
            // Any other result, including null, becomes status -9 with a null body, which falls to
            // the default server-error message.
            onError(-9, new Exception("login response is missing"), null);
            return;
        }
        LoginV2Response response = (LoginV2Response) result;
        WebService.setSessionToken(response.getAccessToken());
        User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // Stores the ordinal plus one, so the enum's first constant is saved as 1, and reordering
        // the constants changes what stored values mean.
        user.loginType.set(loginType.ordinal() + 1);
        user.setUserData(response.getMe());
        // Boolean.TRUE.equals treats a null newUser as false instead of failing on unboxing.
        onLoginSuccess(response, Boolean.TRUE.equals(response.getNewUser()));
    }

    @Override
    public void onError(int statusCode, Exception exception, String body)
    {
        // fromJson gives null for an empty or unparsable body, so onLoginError may receive a null
        // response.
        LoginV2Response response = LoginRequests.fromJson(body, LoginV2Response.class);
        int messageResId;
        switch (statusCode)
        {
            // Only these statuses get their own message; for example 500 or 401 falls to the
            // server-error message. The title is R.string.login every time.
            case 402:
                messageResId = R.string.login_failed_message;
                break;
            case HttpStatus.SC_FORBIDDEN:
                messageResId = R.string.user_already_exists;
                break;
            case -500:
                messageResId = R.string.no_network;
                break;
            default:
                messageResId = R.string.network_error_server;
                break;
        }
        onLoginError(R.string.login, messageResId, statusCode, response);
    }

    /**
     * A hook for subclasses that look at the reply's versions; nothing here calls it.
     */
    public void onLoginResponse(int statusCode, int appVersion, int userVersion, LoginV2Response response)
    {
    }

    public abstract void onLoginSuccess(LoginV2Response response, boolean newUser);

    /**
     * Does nothing here, so failures have no visible effect unless a subclass overrides it.
     */
    public void onLoginError(int titleResId, int messageResId, int statusCode, LoginV2Response response)
    {
    }
}
