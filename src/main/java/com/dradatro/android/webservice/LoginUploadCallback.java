/*
 * Handles the answer to a login and, once it parses as a LoginUserResponse, queues a POST of the
 * marshalled user data to the user endpoint, with the user's id as path parameter. The follow-up
 * request gets a UserDataUploadCallback pointing back here, which reports the final outcome to
 * this object's listener. A failed login goes straight to the listener, and a body that does not
 * parse is reported as error -9.
 */
package com.dradatro.android.webservice;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.ResultListener;
import com.dradatro.android.webservice.endpoints.ApiEndpoint;

import java.util.Hashtable;

final class LoginUploadCallback
        implements ResponseCallback {
    LoginUploadCallback(ResultListener resultListener, Marshaller marshaller) {
        listener = resultListener;
        this.marshaller = marshaller;
    }

    @Override
    public void onSuccess(int statusCode, String body, Hashtable<String, String> hashtable) {
        WebService.Logger.debug("WebService", "uploadUserData, login successfull");
        // The parsed response only decides whether to go on; nothing from it is kept.
        if (WebService.fromJson(body, LoginUserResponse.class) == null) {
            listener.onError(-9, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
            return;
        }

        // Logged in: upload the user data next
        Hashtable<String, String> headers = WebService.getHeaders();
        headers.put("content-type", "application/json");
        Object userData = marshaller.marshal();
        // marshal() is called again and its result cast to UserData, so the marshaller must return
        // a UserData when given no arguments; its id becomes the only path parameter.
        String[] param = {String.valueOf(((UserData) marshaller.marshal()).getId())};
        WebServiceRequest request = WebService.buildRequest(userData, ApiEndpoint.user, param, "POST", headers, new UserDataUploadCallback(this));
        RequestQueue.enqueue(request);
    }

    @Override
    public void onError(int statusCode, Exception exception, String body,
            Hashtable<String, String> hashtable) {
        WebService.Logger.error("WebService", "uploadUserData::login onError", exception);
        listener.onError(statusCode, exception, body);
    }

    final ResultListener listener;
    final Marshaller marshaller;
}
