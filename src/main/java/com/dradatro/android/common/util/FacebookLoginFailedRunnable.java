/*
 * Shows the generic error dialog on the sharing host's activity; FacebookLoginCallback posts it to
 * the UI thread.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.common.ui.layout.DialogUtils;

class FacebookLoginFailedRunnable implements Runnable
{
    final FacebookLoginCallback owner;

    FacebookLoginFailedRunnable(FacebookLoginCallback _owner)
    {
        owner = _owner;
    }

    public void run()
    {
        DialogUtils.showErrorDialog(owner.host.activity);
    }
}
