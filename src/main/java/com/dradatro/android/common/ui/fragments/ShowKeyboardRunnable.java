/*
 * Opens the soft keyboard for the email field. It does nothing when the fragment has no activity
 * or that activity is finishing.
 */
package com.dradatro.android.common.ui.fragments;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final LoginFormFragment owner;

    ShowKeyboardRunnable(LoginFormFragment loginFormFragment) {
        owner = loginFormFragment;
    }

    @Override
    public void run() {
        if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
            ((InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(owner.emailView, 0);
        }
    }
}
