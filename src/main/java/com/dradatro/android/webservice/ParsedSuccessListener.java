/*
 * Parses a success body with the given Marshaller and passes the result, null included, to the
 * callback. An exception from unmarshal or from the callback is not caught and propagates to
 * whoever called onSuccess. A null callback is skipped on both paths.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.WebServiceCallback;

import java.util.Hashtable;

final class ParsedSuccessListener implements ResponseCallback {

	final WebServiceCallback callback;

	final Marshaller parser;

	ParsedSuccessListener(WebServiceCallback callback, Marshaller marshaller) {
		this.callback = callback;
		this.parser = marshaller;
	}

	@Override
	public void onSuccess(int httpStatusCode, String jsonData, Hashtable<String, String> responseHeaders) {
		if (this.callback != null) {
            this.callback.onSuccess(httpStatusCode, this.parser.unmarshal(jsonData));
		}
	}

	@Override
	public void onError(int httpStatusCode, Exception ex, String jsonData, Hashtable<String, String> responseHeaders) {
        if (this.callback != null) {
            this.callback.onError(httpStatusCode, ex, jsonData);
        }
	}
}
