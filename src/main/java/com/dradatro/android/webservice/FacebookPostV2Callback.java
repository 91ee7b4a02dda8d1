/*
 * Adapts a raw response callback to a ResultListener for a Facebook post: success hands the status
 * and unparsed body straight through, while any failure is reported with the fixed code -8.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.ResultListener;

import java.util.Hashtable;

final class FacebookPostV2Callback
        implements ResponseCallback {
    FacebookPostV2Callback(ResultListener resultListener) {
        listener = resultListener;
    }

    @Override
    public void onError(int statusCode, Exception exception, String body,
            Hashtable<String, String> hashtable) {
        // The original exception is kept as the cause, and the message adds the status and body.
        listener.onError(-8, new Exception("status: " + statusCode + ", response: " + body, exception), body);
        WebService.Logger.error("WebService", "facebook post v2 error!");
    }

    @Override
    public void onSuccess(int statusCode, String body, Hashtable<String, String> hashtable) {
        WebService.Logger.debug("WebService", "facebook post v2 successfull!");
        listener.onSuccess(statusCode, body);
    }

    final ResultListener listener;
}
