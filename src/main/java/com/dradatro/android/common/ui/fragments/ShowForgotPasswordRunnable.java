/*
 * Switches the login form into forgot-password mode: it sets the flag, refreshes the form state,
 * clears field errors, hides the password field and its link, and relabels the buttons.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.ui.registration.SdkVersionUtils;

class ShowForgotPasswordRunnable implements Runnable {
    final LoginFormFragment owner;

    ShowForgotPasswordRunnable(LoginFormFragment loginFormFragment) {
        owner = loginFormFragment;
    }

    @Override
    public void run() {
        owner.forgotPasswordMode = true;
        owner.updateFormState();
        owner.emailView.setError(null);
        owner.passwordView.setError(null);
        if (SdkVersionUtils.isIcsOrNewer()) {
            owner.forgotPasswordView.animate().alpha(0.0F).setDuration(250L).start();
            owner.passwordView.animate().alpha(0.0F).setDuration(250L).start();
            // Fading keeps the views in the layout, so the buttons slide up to fill the gap:
            // submit moves to the password field's top and cancel to submit's old top. For
            // example, a password top of 200 and a submit top of 300 give submit a translationY of
            // -100.
            owner.submitButton.animate().translationY(owner.passwordView.getTop() - owner.submitButton.getTop()).setDuration(250L).start();
            owner.cancelButton.animate().translationY(owner.submitButton.getTop() - owner.cancelButton.getTop()).setDuration(250L).start();
        } else {
            owner.passwordView.setVisibility(View.GONE);
            owner.forgotPasswordView.setVisibility(View.GONE);
        }
        owner.forgotPasswordView.setFocusable(false);
        owner.submitButton.setText(CommonResources.string.forgot_password_screen_button);
        owner.cancelButton.setText(CommonResources.string.cancel);
    }
}
