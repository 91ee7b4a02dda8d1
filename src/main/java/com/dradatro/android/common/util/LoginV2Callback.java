/*
 * Handles the result of a login started by LoginManager.performLogin. On success it requests the
 * current user with the user id captured at construction and hands the response to MeCallback,
 * which reads this object's callback and context; on error it runs the base handling and forwards
 * the failure to the caller's callback if one was given.
 */
package com.dradatro.android.common.util;

import android.content.Context;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.common.util.login.LoginCallbackBase;
import com.dradatro.android.common.util.webservice.LoginRequests;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.core.WebServiceCallback;

/**
 * Callback Class for Login with v2 - Endpoint
 */
class LoginV2Callback extends LoginCallbackBase
{
    final LoginManager loginManager;

    final Long userId;

    final WebServiceCallback callback;

    final Context context;

    LoginV2Callback(LoginManager _loginManager, WebService.LoginType loginType, Long _userId, WebServiceCallback _callback, Context _context)
    {
        super(loginType);

        loginManager = _loginManager;
        userId = _userId;
        callback = _callback;
        context = _context;
    }

    /**
     * The raw response with status and version numbers is not used here; all work happens in
     * onLoginSuccess and onError.
     */
    @Override
    public void onLoginResponse(int status, int appVersion, int userVersion, LoginV2Response response)
    {

    }

    @Override
    public void onLoginSuccess(LoginV2Response response, boolean newUser)
    {
        WebService.getMe(LoginRequests.createMeRequest(userId), new MeCallback(this));
    }

    public void onError(int statusCode, Exception exception, String body)
    {
        super.onError(statusCode, exception, body);
        if (callback != null)
        {
            callback.onError(statusCode, exception, body);
        }
    }
}
