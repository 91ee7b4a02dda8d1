/*
 * Bridges Twitter authorization results to BaseSharing: completion runs the supplied callback, and
 * an error posts a runnable to the owner's UI thread that decides whether to show a dialog.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.interfaces.TwDialogListener;

final class TwitterDialogAdapter implements TwDialogListener {

    final BaseSharing owner;
    final Runnable callback;

    TwitterDialogAdapter(final BaseSharing owner, final Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(boolean userLoggedIn, String message) {
        owner.activity.runOnUiThread(new TwitterErrorRunnable(this, userLoggedIn));
    }

    @Override
    public void onComplete(String value) {
        callback.run();
    }
}
