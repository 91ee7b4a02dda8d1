package com.dradatro.android.common.util;

/**
 * Replays a share error into the callback's handleShareResult, so it runs on whichever thread the
 * runnable is posted to.
 */
class ExceptionCallbackRunnable implements Runnable
{
    final BaseSharing.SharingCallback callback;

    final int id;

    final Exception exception;

    final String message;

    ExceptionCallbackRunnable(BaseSharing.SharingCallback _callback, int _id, Exception _exception, String _message)
    {
        callback = _callback;
        id = _id;
        exception = _exception;
        message = _message;
    }

    public void run()
    {
        callback.handleShareResult(id, exception, message);
    }
}
