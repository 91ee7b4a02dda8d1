package com.dradatro.android.common.util;

/**
 * Carries one notifySuccess call, with its result string, to the host's listener.
 */
class SuccessCallbackRunnable implements Runnable
{
    final BaseSharing host;

    final int index;

    final String data;

    SuccessCallbackRunnable(BaseSharing _host, int _index, String _data)
    {
        host = _host;
        index = _index;
        data = _data;
    }

    public void run()
    {
        host.listener.notifySuccess(index, data);
    }
}
