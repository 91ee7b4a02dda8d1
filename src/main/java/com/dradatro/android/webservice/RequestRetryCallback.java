package com.dradatro.android.webservice;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import com.dradatro.android.webservice.core.ResponseCallback;

import java.util.Hashtable;

import org.apache.http.HttpStatus;

/**
 * Wraps a request's own listener, turning the first 401 on a non-login url into a re-login
 * followed by a rerun.
 */
final class RequestRetryCallback
        implements ResponseCallback {
    RequestRetryCallback(WebServiceRequest webServiceRequest) {
        request = webServiceRequest;
    }

    @Override
    public void onError(int statusCode, Exception exception, String body,
            Hashtable<String, String> hashtable) {
        WebService.Logger.error("WebService_lib", request.url + " failed with status " + statusCode + " response " + body, exception);
        // On the first 401, log in again and run this request once the login succeeded
        if (statusCode == HttpStatus.SC_UNAUTHORIZED && !WebService.isLoginUrl(request.url) && request.retryCount == 0) {
            // Bumped before the login so a 401 on the rerun goes straight to the listener.
            request.retryCount++;
            WebServiceRequest loginRequest = WebService.buildLoginRequest(null);
            if (loginRequest != null) {
                loginRequest.parentRequest = request;
                // Queued at the head so the login runs before anything else pending.
                RequestQueue.enqueueFirst(loginRequest);
                return;
            } else {
                // When no login request can be built, the 401 is reported as is.
                if (request.listener != null)
                    request.listener.onError(statusCode, exception, body, hashtable);
                return;
            }
        }
        if (request.listener != null)
            request.listener.onError(statusCode, exception, body, hashtable);
        // A refused re-login is the failure of the request that waited for it.
        if (request.parentRequest != null && request.parentRequest.listener != null)
            request.parentRequest.listener.onError(statusCode, exception, body, hashtable);
    }

    @Override
    public void onSuccess(int statusCode, String body, Hashtable<String, String> hashtable) {
        if (request.listener != null)
            request.listener.onSuccess(statusCode, body, hashtable);
        // The login's own listener is called first; the parent then runs directly, bypassing the
        // queue and the network check.
        if (request.parentRequest != null) {
            // The re-login's session replaces the one the parent was sent with.
            LoginUserResponse login = WebService.fromJson(body, LoginUserResponse.class);
            if (login != null)
                WebService.setSessionToken(login.getAccessToken());
            request.parentRequest.url = request.parentRequest.url.replaceFirst("[?&]access_token=[^&]*$", "");
            RequestQueue.executeRequest(request.parentRequest);
        }
    }

    final WebServiceRequest request;
}
