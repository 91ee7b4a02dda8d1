/*
 * Returns the login form to login mode, undoing the forgot-password switch: field errors are
 * cleared, the password field and its link reappear, and the buttons get their login labels.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.ui.registration.SdkVersionUtils;

class ShowLoginRunnable implements Runnable {
    final LoginFormFragment owner;

    ShowLoginRunnable(LoginFormFragment loginFormFragment) {
        owner = loginFormFragment;
    }

    @Override
    public void run() {
        // updateFormState runs only on an actual switch out of forgot-password mode; otherwise
        // only the flag is set.
        if (owner.forgotPasswordMode) {
            owner.forgotPasswordMode = false;
            owner.updateFormState();
        } else {
            owner.forgotPasswordMode = false;
        }
        owner.emailView.setError(null);
        owner.passwordView.setError(null);
        if (SdkVersionUtils.isIcsOrNewer()) {
            owner.forgotPasswordView.animate().alpha(1.0F).setDuration(250L).start();
            owner.passwordView.animate().alpha(1.0F).setDuration(250L).start();
            // A translation of 0 puts both buttons back where the layout placed them, undoing the
            // forgot-password slide.
            owner.submitButton.animate().translationY(0.0F).setDuration(250L).start();
            owner.cancelButton.animate().translationY(0.0F).setDuration(250L).start();
        } else {
            owner.passwordView.setVisibility(View.VISIBLE);
            owner.forgotPasswordView.setVisibility(View.VISIBLE);
        }
        owner.forgotPasswordView.setFocusable(true);
        owner.submitButton.setText(CommonResources.string.login);
        owner.cancelButton.setText(CommonResources.string.forgot_password_button_text);
    }
}
