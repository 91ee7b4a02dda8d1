/*
 * Acts on the confirm dialog's positive button, choosing the next login route from the options
 * carried by the parent runnable.
 */
package com.dradatro.android.common.ui.activities;

import android.content.DialogInterface;

class ConfirmOkClickListener implements DialogInterface.OnClickListener {
    final ShowConfirmDialogRunnable parent;

    ConfirmOkClickListener(ShowConfirmDialogRunnable showConfirmDialogRunnable) {
        this.parent = showConfirmDialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Exactly one option equal to facebook, ignoring case, starts Facebook login. Any other
        // list, for example two providers, prefills the email in the social fragment and moves to
        // the login page.
        if (this.parent.options.length == 1 && this.parent.options[0].equalsIgnoreCase("facebook")) {
            this.parent.activity.loginWithFacebook();
        } else {
            this.parent.activity.pagerAdapter.getSocialFragment().setEmail(this.parent.email);
            this.parent.activity.showLoginPage();
        }
    }
}
