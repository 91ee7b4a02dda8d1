/*
 * Keeps the host, the target and the result string until run. It then reads host.listener at that
 * moment and passes both values to notifySuccess.
 */
package com.dradatro.android.common.util;

/**
 * Carries one notifySuccess call, with its result string, to the host's listener.
 */
class SuccessCallbackRunnable implements Runnable
{
    final BaseSharing host;

    final int shareTarget;

    final String data;

    SuccessCallbackRunnable(BaseSharing _host, int _shareTarget, String _data)
    {
        host = _host;
        shareTarget = _shareTarget;
        data = _data;
    }

    public void run()
    {
        host.listener.notifySuccess(shareTarget, data);
    }
}
