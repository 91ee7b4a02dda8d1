/*
 * Toggles the login form between login and forgot-password mode, choosing the target mode from the
 * form's current forgotPasswordMode flag.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

class ModeToggleClickListener implements View.OnClickListener {
    final LoginFormFragment owner;

    ModeToggleClickListener(LoginFormFragment loginFormFragment) {
        owner = loginFormFragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.forgotPasswordMode) {
            owner.showLogin();
        } else {
            owner.showForgotPassword();
        }
    }
}
