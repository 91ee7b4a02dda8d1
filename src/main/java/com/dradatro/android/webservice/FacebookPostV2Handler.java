package com.dradatro.android.webservice;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.ResultListener;

import java.util.Hashtable;

final class FacebookPostV2Handler
        implements ResponseCallback {
    FacebookPostV2Handler(ResultListener resultListener) {
        listener = resultListener;
    }

    @Override
    public void onError(int statusCode, Exception exception, String body,
            Hashtable<String, String> hashtable) {
        // Every failure becomes -8; the HTTP status and body survive only inside the wrapped
        // exception's message.
        listener.onError(-8, new Exception("status: " + statusCode + ", response: " + body, exception), body);
        WebService.Logger.error("WebService", "facebook post v2 error!");
    }

    @Override
    public void onSuccess(int statusCode, String body, Hashtable<String, String> hashtable) {
        WebService.Logger.debug("WebService", "facebook post v2 successfull!");
        // The raw body is passed on unparsed.
        listener.onSuccess(statusCode, body);
    }

    final ResultListener listener;
}
