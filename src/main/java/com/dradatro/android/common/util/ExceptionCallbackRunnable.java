/*
 * Holds a share result code, exception and message so that handleShareResult can be called later,
 * on whichever thread runs this runnable.
 */
package com.dradatro.android.common.util;

class ExceptionCallbackRunnable implements Runnable
{
    final BaseSharing.SharingCallback callback;

    final int code;

    final Exception exception;

    final String message;

    ExceptionCallbackRunnable(BaseSharing.SharingCallback _callback, int _code, Exception _exception, String _message)
    {
        callback = _callback;
        code = _code;
        exception = _exception;
        message = _message;
    }

    public void run()
    {
        callback.handleShareResult(code, exception, message);
    }
}
