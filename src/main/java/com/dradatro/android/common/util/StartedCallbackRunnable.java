package com.dradatro.android.common.util;

/**
 * Carries one notifyStarted call for the given share id to the host's listener.
 */
class StartedCallbackRunnable implements Runnable
{
    final BaseSharing host;

    final int index;

    StartedCallbackRunnable(BaseSharing _host, int _index)
    {
        host = _host;
        index = _index;
    }

    public void run()
    {
        host.listener.notifyStarted(index);
    }
}
