/*
 * Handles the current-user response for LoginManager.fetchMe, the session refresh path taken when
 * an access token is stored. It does the same work as MeCallback but holds the caller's callback
 * and context itself rather than through a login callback. The user store is updated before the
 * configuration hooks, so the new user is already stored when onUserLoaded and onAppResume run.
 */
package com.dradatro.android.common.util;

import android.content.Context;

import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.webservice.RequestCallback;
import com.dradatro.android.webservice.core.WebServiceCallback;

class MeRequestCallback extends RequestCallback {
    final LoginManager loginManager;

    final WebServiceCallback callback;

    final Context context;

    MeRequestCallback(LoginManager _loginManager, WebServiceCallback _callback, Context _context) {
        loginManager = _loginManager;
        callback = _callback;
        context = _context;
    }

    public void onSuccess(int responceCode, Object data) {
        super.onSuccess(responceCode, data);
        // The user store and configuration are updated whether or not a callback was supplied.
        if (data instanceof MeResponse) {
            UserDataStore.getInstance().updateUser((MeResponse)data);
            ApplicationStatus.getInstance().getProjectConfiguration().onUserLoaded((MeResponse) data);
            ApplicationStatus.getInstance().getProjectConfiguration().onAppResume(context);
        }
        if (callback != null)
        {
            callback.onSuccess(responceCode, data);
        }
    }

    /**
     * Errors go through the base handling first and are then passed to the caller unchanged; with
     * no callback they stop here.
     */
    public void onError(int statusCode, Exception exception, String body)
    {
        super.onError(statusCode, exception, body);
        if (callback != null)
        {
            callback.onError(statusCode, exception, body);
        }
    }
}
