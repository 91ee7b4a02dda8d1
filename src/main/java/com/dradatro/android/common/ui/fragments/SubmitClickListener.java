/*
 * Validates the login form when submit is pressed. If the input is valid, it shows loading and
 * forwards the request to the fragment's listener. In forgot-password mode only the email is
 * checked and a reset is requested. In login mode both fields must pass before the login call.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

import com.dradatro.android.common.CommonResources;

class SubmitClickListener implements View.OnClickListener {
    final LoginFormFragment owner;

    SubmitClickListener(LoginFormFragment loginFormFragment) {
        owner = loginFormFragment;
    }

    @Override
    public void onClick(View view) {
        boolean emailInvalid;
        boolean passwordInvalid;
        if (!LoginFormFragment.isValidEmail(owner.emailView.getText())) {
            emailInvalid = true;
        } else {
            emailInvalid = false;
        }
        if (!LoginFormFragment.isValidPassword(owner.passwordView.getText())) {
            passwordInvalid = true;
        } else {
            passwordInvalid = false;
        }
        // With no listener nothing happens at all, not even the error messages.
        if (owner.listener != null) {
            if (owner.forgotPasswordMode) {
                if (!emailInvalid) {
                    owner.showLoading();
                    owner.listener.requestPasswordReset(owner.emailView.getText().toString());
                } else {
                    owner.emailView.requestFocus();
                    owner.emailView.setError(owner.getActivity().getString(CommonResources.string.error_invalid_email));
                }
            } else if (emailInvalid || passwordInvalid) {
                if (emailInvalid) {
                    owner.emailView.requestFocus();
                    owner.emailView.setError(owner.getActivity().getString(CommonResources.string.error_invalid_email));
                }
                // Checked after the email, so when both fields are invalid, focus ends on the
                // password field while both keep their errors.
                if (passwordInvalid) {
                    owner.passwordView.requestFocus();
                    owner.passwordView.setError(owner.getActivity().getString(CommonResources.string.passwords_length));
                    // Hidden here; ShowOnTextChangeWatcher shows it again after the next edit.
                    if (owner.forgotPasswordView != null) {
                        owner.forgotPasswordView.setVisibility(View.GONE);
                    }
                }
            } else {
                owner.showLoading();
                owner.listener.loginWithCredentials(owner.emailView.getText().toString(), owner.passwordView.getText().toString());
            }
        }
    }
}
