/*
 * Parses the success body with the given Marshaller and passes the object on. Any exception thrown
 * by parsing or by the callback's onSuccess becomes onError with -9 and the raw body. A null
 * callback makes both paths do nothing.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.WebServiceCallback;

import java.util.Hashtable;

final class ParsedResponseListener implements ResponseCallback {

	final WebServiceCallback callback;

	final Marshaller parser;

	ParsedResponseListener(WebServiceCallback callback, Marshaller marshaller) {
		this.callback = callback;
		this.parser = marshaller;
	}

	@Override
	public void onSuccess(int httpStatusCode, String jsonData, Hashtable<String, String> responseHeaders) {
		if (this.callback != null) {
            try {
                this.callback.onSuccess(httpStatusCode, this.parser.unmarshal(jsonData));
            } catch (Exception e) {
                // The caught exception is passed as is, with the unparsed JSON as the response
                // argument.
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
