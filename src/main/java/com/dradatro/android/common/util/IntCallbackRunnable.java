package com.dradatro.android.common.util;

/**
 * Carries one notifyStarted call for the given share id to the host's listener.
 */
class IntCallbackRunnable implements Runnable
{
    final BaseSharing host;

    final int index;

    IntCallbackRunnable(BaseSharing _host, int _index)
    {
        host = _host;
        index = _index;
    }

    public void run()
    {
        host.listener.notifyStarted(index);
    }
}
