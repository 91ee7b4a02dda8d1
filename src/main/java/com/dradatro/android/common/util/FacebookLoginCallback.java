/*
 * Reacts to a failed or cancelled Facebook login by posting an error dialog to the sharing host's
 * UI thread; successful logins are ignored.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.interfaces.FacebookLoginListener;

class FacebookLoginCallback implements FacebookLoginListener
{
    final BaseSharing host;

    FacebookLoginCallback(BaseSharing _host)
    {
        host = _host;
    }

    public void onLoginSucceeded(String accessToken, long expiresIn)
    {
    }

    public void onLoginFailed(boolean cancelled, Exception exception)
    {
        host.activity.runOnUiThread(new FacebookLoginFailedRunnable(this));
    }
}
