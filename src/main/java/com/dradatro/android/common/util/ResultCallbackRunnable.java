/*
 * Carries a share target id, success flag and message so that the host's listener receives
 * notifyResult later, on whichever thread runs this runnable.
 */
package com.dradatro.android.common.util;

class ResultCallbackRunnable implements Runnable
{
    final BaseSharing host;

    final int shareTarget;

    final boolean result;

    final String message;

    ResultCallbackRunnable(BaseSharing _host, int _shareTarget, boolean _result,
            String _message)
    {
        host = _host;
        shareTarget = _shareTarget;
        result = _result;
        message = _message;
    }

    public void run()
    {
        host.listener.notifyResult(shareTarget, result, message);
    }
}
