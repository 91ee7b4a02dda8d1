/*
 * Handles the second Facebook-post request and reports to the callback held by the
 * CreateFacebookPostListener that queued it. Success passes the raw body on unparsed. Failure is
 * wrapped in an HttpStatusException with code -8.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.exceptions.HttpStatusException;

import java.util.Hashtable;

class FacebookPostListener implements ResponseCallback {

    final CreateFacebookPostListener parentListener;

    FacebookPostListener(CreateFacebookPostListener createFacebookPostListener) {
        this.parentListener = createFacebookPostListener;
    }

    @Override
    public void onSuccess(int statusCode, String response, Hashtable<String, String> headerFields) {
        WebService.Logger.debug("WebService", "facebook post v2 successfull!");
        this.parentListener.callback.onSuccess(statusCode, response);
    }

    @Override
    public void onError(int statusCode, Exception exception, String response, Hashtable<String, String> headerFields) {
        // For status 404 and body "x" the message reads "status: 404, response: x"; the status and
        // the original exception also go to the exception's constructor.
        this.parentListener.callback.onError(-8, new HttpStatusException("status: " + statusCode + ", response: " + response, statusCode, exception), response);
        WebService.Logger.error("WebService", "facebook post v2 error!");
    }
}
