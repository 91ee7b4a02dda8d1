package com.dradatro.android.webservice;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.ResponseCallback2;

import java.util.Hashtable;

/**
 * Behaves like ParsedResponseListener: it parses, forwards, and treats a null callback as nothing
 * to notify.
 */
final class SafeParsedResponseListener implements ResponseCallback {

    final ResponseCallback2 callback;

    final Marshaller parser;

    SafeParsedResponseListener(ResponseCallback2 callback2, Marshaller marshaller) {
        this.callback = callback2;
        this.parser = marshaller;
    }

    @Override
    public void onSuccess(int httpStatusCode, String jsonData, Hashtable<String, String> responseHeaders) {
        if (this.callback != null) {
            try {
                // The try also covers the callback itself, so a throwing onSuccess is followed by
                // onError(-9) on the same callback.
                this.callback.onSuccess(httpStatusCode, this.parser.unmarshal(jsonData));
            } catch (Exception e) {
                this.callback.onError(-9, e, jsonData);
            }
        }
    }

    @Override
    public void onError(int httpStatusCode, Exception ex, String jsonData, Hashtable<String, String> responseHeaders) {
        if (this.callback != null) {
            this.callback.onError(httpStatusCode, ex, jsonData);
        }
    }
}
