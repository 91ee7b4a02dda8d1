/*
 * Extends the form's text watcher so that any edit to its field also brings back the
 * forgot-password link, which the submit handler hides when the password is invalid.
 */
package com.dradatro.android.common.ui.fragments;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

class ShowOnTextChangeWatcher extends LoginFormFragment.FormTextWatcher {
    final LoginFormFragment owner;

    ShowOnTextChangeWatcher(LoginFormFragment loginFormFragment, EditText editText) {
        loginFormFragment.super(editText);
        owner = loginFormFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        if (owner.forgotPasswordView != null) {
            owner.forgotPasswordView.setVisibility(View.VISIBLE);
        }
    }
}
