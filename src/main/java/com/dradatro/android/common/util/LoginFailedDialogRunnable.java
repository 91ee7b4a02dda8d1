/*
 * Wraps one DialogUtils.showErrorDialog call for the host's activity as a Runnable, so it can be
 * handed to a thread or handler and run later.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.common.ui.layout.DialogUtils;

/**
 * Shows the generic error dialog on the host's activity.
 */
class LoginFailedDialogRunnable implements Runnable
{
    final BaseSharing host;

    LoginFailedDialogRunnable(BaseSharing _host)
    {
        host = _host;
    }

    public void run()
    {
        DialogUtils.showErrorDialog(host.activity);
    }
}
