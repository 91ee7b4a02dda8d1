/*
 * Both requests report to one WebServiceCallback. This listener handles the first response and
 * reports its failures, and the queued FacebookPostListener reads the callback field back from
 * this instance for the second. A null or empty body becomes -9 before any URL is built.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.WebServiceCallback;

import java.util.Hashtable;

import org.apache.http.HttpStatus;

/**
 * First step of a two-request Facebook post. The response body and token are turned into a URL,
 * which is then POSTed.
 */
final class CreateFacebookPostListener implements ResponseCallback {

    /**
     * Read directly by FacebookPostListener, so it must stay visible within the package.
     */
    final WebServiceCallback callback;

 	/**
 	 * Passed with the first response body to WebService.buildFacebookUrl.
 	 */
 	final String token;

 	CreateFacebookPostListener(WebServiceCallback callback, String token) {
 		this.callback = callback;
 		this.token = token;
 	}

    @Override
    public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
        WebService.Logger.debug("WebService", "create facebook v2 post onSuccess");
        if (response == null || response.equals("")) {
            this.callback.onError(-9, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
            return;
        }
        String urlStr = WebService.buildFacebookUrl(response, this.token);
        if (urlStr != null && !urlStr.equals("")) {
            // Only a non-null, non-empty URL is queued; the POST carries an empty header table and
            // an empty body.
            RequestQueue.enqueue(new WebServiceRequest(urlStr, "POST", new Hashtable<>(), "", new FacebookPostListener(this)));
        }
    }

    @Override
    public void onError(int statusCode, Exception exception, String response, Hashtable<String, String> responseHeaders) {
        WebService.Logger.error("WebService", "webService::createFacebookPost::onError");
        // The first request's own status code is replaced by 500 (SC_INTERNAL_SERVER_ERROR) before
        // it reaches the callback.
        this.callback.onError(HttpStatus.SC_INTERNAL_SERVER_ERROR, exception, response);
    }
}
