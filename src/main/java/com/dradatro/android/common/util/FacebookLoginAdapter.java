/*
 * Bridges a Facebook login result to BaseSharing: success runs the given callback, while a failure
 * that was not a user cancel makes the owner show its login-failed notice.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.interfaces.FacebookLoginListener;

final class FacebookLoginAdapter implements FacebookLoginListener {

    final BaseSharing owner;
    final Runnable callback;

    FacebookLoginAdapter(final BaseSharing owner, final Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onLoginSucceeded(String accessToken, long millisExpiry) {
        callback.run();
    }

    @Override
    public void onLoginFailed(boolean wasCanceled, Exception exception) {
        if(!wasCanceled) {
            owner.showLoginFailed();
        }
    }

}
