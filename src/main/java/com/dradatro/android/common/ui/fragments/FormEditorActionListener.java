package com.dradatro.android.common.ui.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FormEditorActionListener implements TextView.OnEditorActionListener {
    final LoginFormFragment owner;

    FormEditorActionListener(LoginFormFragment loginFormFragment) {
        owner = loginFormFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Done submits the form as the submit button does.
        // Returning false still lets the default IME action run.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            owner.submitButton.performClick();
        }
        return false;
    }
}
