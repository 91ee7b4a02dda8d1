/*
 * One HTTP call as the queue sends it. listener holds the caller's callback, while callback is
 * replaced by a retry wrapper on each run; retryCount allows one re-login, and parentRequest links
 * a login to the request it unblocks.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.core.ResponseCallback;

import java.util.Hashtable;

public class WebServiceRequest {
    public WebServiceRequest(String url, String method, Hashtable<String, String> headers, String body,
            ResponseCallback responseCallback) {
        this.url = url;
        this.headers = headers;
        this.body = body;
        listener = responseCallback;
        this.method = method;
        retryCount = 0;
    }

    public ResponseCallback callback;
    public String body;
    public Hashtable<String, String> headers;
    public ResponseCallback listener;
    public String method;
    public WebServiceRequest parentRequest;
    public int retryCount;
    public String url;
}
