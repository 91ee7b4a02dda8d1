/*
 * Binds the host and the share target at construction. host.listener is read only when run
 * executes, so the listener in place at that moment receives notifyStarted.
 */
package com.dradatro.android.common.util;

/**
 * Carries one notifyStarted call for the given share id to the host's listener.
 */
class StartedCallbackRunnable implements Runnable
{
    final BaseSharing host;

    final int shareTarget;

    StartedCallbackRunnable(BaseSharing _host, int _shareTarget)
    {
        host = _host;
        shareTarget = _shareTarget;
    }

    public void run()
    {
        host.listener.notifyStarted(shareTarget);
    }
}
