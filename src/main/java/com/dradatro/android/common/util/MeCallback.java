/*
 * Finishes the v2 login flow once the current user has been fetched. It stores the user, tells the
 * project configuration that the user is loaded and that the app resumed with the login's context,
 * then forwards success or error to the callback held by the parent LoginV2Callback, when there is
 * one.
 */
package com.dradatro.android.common.util;

import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.webservice.RequestCallback;

class MeCallback extends RequestCallback
{
    final LoginV2Callback parent;

    MeCallback(LoginV2Callback _parent)
    {
        parent = _parent;
    }

    public void onSuccess(int responceCode, Object data)
    {
        super.onSuccess(responceCode, data);
        // The user is stored even with no caller callback.
        if (data instanceof MeResponse) {
            UserDataStore.getInstance().updateUser((MeResponse)data);
            ApplicationStatus.getInstance().getProjectConfiguration().onUserLoaded((MeResponse) data);
            ApplicationStatus.getInstance().getProjectConfiguration().onAppResume(parent.context);
        }
        // Data that is not a MeResponse skips the updates above but is still forwarded.
        if (parent.callback != null)
        {
            parent.callback.onSuccess(responceCode, data);
        }
    }

    public void onError(int statusCode, Exception exception, String body)
    {
        super.onError(statusCode, exception, body);
        if (parent.callback != null)
        {
            parent.callback.onError(statusCode, exception, body);
        }
    }

}
