/*
 * Completes a login request by parsing the success body with whichever login request is pending in
 * WebService's static fields. It then reports a LoginUserResponse or an error to the caller's
 * callback. It holds no parser of its own, so its result depends on rtLoginRequest or
 * fbLoginRequest being set before the response arrives.
 */
package com.dradatro.android.webservice;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.WebServiceCallback;

import java.util.Hashtable;

final class LoginListener implements ResponseCallback {

    final WebServiceCallback callback;

    LoginListener(WebServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
        WebService.Logger.error("WebService", "Login Failed!", exception);
        this.callback.onError(statusCode, exception, response);
    }

    @Override
    public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
        WebService.Logger.debug("WebService", "Login Succeed!");
        LoginUserResponse loginUserResponse;
        // Whichever login request is pending parses the response
        if (WebService.rtLoginRequest != null) {
            // The parsed object is cast to LoginUserResponse, so the pending request's unmarshal
            // must yield that type.
            loginUserResponse = (LoginUserResponse) WebService.rtLoginRequest.unmarshal(response);
        } else if (WebService.fbLoginRequest != null) {
            // rtLoginRequest is checked first, so if both are set the facebook request is never
            // used for parsing.
            loginUserResponse = (LoginUserResponse) WebService.fbLoginRequest.unmarshal(response);
        } else {
            // With neither set there is nothing to parse with, so -9 is reported and no parse is
            // tried.
            this.callback.onError(-9, new Exception("facebookLogin and rtLogin are null, unable to parse response."), "facebookLogin and rtLogin are null, unable to parse response.");
            return;
        }
        if (loginUserResponse != null) {
            this.callback.onSuccess(statusCode, loginUserResponse);
        } else {
            // A pending request was found but its unmarshal returned null, which is reported as
            // the same -9 used by the other listeners.
            this.callback.onError(-9, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
        }
    }
}
