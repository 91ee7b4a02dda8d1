/*
 * Turns both outcomes of a web service call into one hook: onSuccess and onError ignore their
 * status, result and error arguments and only call onRequestFinished, which does nothing in this
 * class.
 */
package com.dradatro.android.common.util.webservice;

import com.dradatro.android.webservice.core.WebServiceCallback;

/**
 * Base of the callbacks that follow a web service request: subclasses handle the result and call
 * super, which then runs onRequestFinished once, on success or error.
 */
public class RequestCallback implements WebServiceCallback
{
    public RequestCallback()
    {
    }

    @Override
    public void onSuccess(int statusCode, Object result)
    {
        onRequestFinished();
    }

    @Override
    public void onError(int statusCode, Exception exception, String body)
    {
        onRequestFinished();
    }

    /**
     * A subclass that overrides onSuccess or onError without calling super never reaches this
     * hook.
     */
    protected void onRequestFinished()
    {
    }
}
