/*
 * The form fragment is inflated and wired to its fields and buttons in onCreateView. The host
 * activity must implement Callbacks. forgotPasswordMode is read by updateFormState and
 * handleBackPressed. Mode switches are posted to the handler, so they run on a later turn of the
 * looper rather than inside the click or back-press callback.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.facebooksharing.base.BaseFragment;
import com.dradatro.android.common.util.validation.EmailValidation;

/**
 * The e-mail login form. It switches between logging in and asking for a password reset; the
 * second button toggles the mode.
 */
public class LoginFormFragment extends BaseFragment {

    public interface Callbacks {
        void loginWithCredentials(String email, String password);

        void requestPasswordReset(String email);

        void showProgress();

        void hideProgress();
    }

    /** Passwords shorter than this are refused before they are sent. */
    static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * Set in onAttach from the host activity.
     */
    Callbacks listener;
    EditText emailView;
    EditText passwordView;
    View forgotPasswordView;
    Button submitButton;
    Button cancelButton;
    /**
     * False means the login mode, true the password-reset mode.
     */
    boolean forgotPasswordMode = false;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private final Handler handler = new Handler();

    public static LoginFormFragment newInstance() {
        return new LoginFormFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement Callbacks fails here with a ClassCastException.
        listener = (Callbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, because the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(CommonResources.layout.fragment_login_form, container, false);
        emailView = (EditText) rootView.findViewById(CommonResources.id.fragment_login_form_email);
        passwordView = (EditText) rootView.findViewById(CommonResources.id.fragment_login_form_password);
        forgotPasswordView = rootView.findViewById(CommonResources.id.fragment_login_form_forgot_password);
        submitButton = (Button) rootView.findViewById(CommonResources.id.fragment_login_form_submit);
        cancelButton = (Button) rootView.findViewById(CommonResources.id.fragment_login_form_cancel);
        emailView.addTextChangedListener(new FormTextWatcher(emailView));
        // The password field gets a different watcher from the e-mail field, and this fragment is
        // passed to it.
        passwordView.addTextChangedListener(new ShowOnTextChangeWatcher(this, passwordView));
        passwordView.setOnEditorActionListener(new FormEditorActionListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
        // The cancel button and the forgot-password link both get the mode toggle, so either one
        // switches between the two modes.
        cancelButton.setOnClickListener(new ModeToggleClickListener(this));
        forgotPasswordView.setOnClickListener(new ModeToggleClickListener(this));
        // Sets the keyboard action for the starting mode before the view is shown.
        updateFormState();
        return rootView;
    }

    /**
     * In reset mode the e-mail is the last field, so its keyboard action ends the form.
     */
    void updateFormState() {
        // The fields exist only after onCreateView, so calls made earlier do nothing.
        if (emailView != null) {
            emailView.setImeOptions(forgotPasswordMode ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
        }
    }

    void showLogin() {
        // Posted rather than run directly, so the switch happens after the current event returns.
        handler.post(new ShowLoginRunnable(this));
    }

    void showForgotPassword() {
        handler.post(new ShowForgotPasswordRunnable(this));
    }

    void showLoading() {
        listener.showProgress();
    }

    public void hideForgotPassword() {
        showLogin();
    }

    public void setEmail(String email) {
        // Before the view is created the e-mail is dropped, not stored for later.
        if (emailView != null) {
            emailView.setText(email);
        }
    }

    /** The page came into view: the e-mail field takes the keyboard. */
    public void onSelected() {
        if (emailView != null) {
            emailView.requestFocus();
            // The field takes focus now, but the keyboard runnable is posted with a 250 ms delay.
            handler.postDelayed(new ShowKeyboardRunnable(this), 250);
        }
    }

    public void onDeselected() {
        if (emailView != null) {
            emailView.clearFocus();
        }
    }

    /**
     * Back in reset mode returns to the login mode; it returns false when it did nothing.
     */
    public boolean handleBackPressed() {
        // Returning true tells the caller the back press was used up. Returning false lets the
        // host handle it as usual.
        if (forgotPasswordMode) {
            showLogin();
            return true;
        }
        return false;
    }

    static boolean isValidEmail(Editable text) {
        // Leading and trailing spaces are trimmed before matching, so a pasted address with a
        // trailing space is tested without it. Null is never valid.
        return text != null && EmailValidation.pattern.matcher(text.toString().trim()).matches();
    }

    static boolean isValidPassword(Editable text) {
        // Length is counted untrimmed, so spaces count. Example: 5 characters fails, and "abc   "
        // (6) passes.
        return text != null && text.length() >= MIN_PASSWORD_LENGTH;
    }

    /**
     * Clears the field's error and updates the form on every edit.
     */
    class FormTextWatcher implements TextWatcher {
        final EditText editText;

        FormTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any error shown on the field is removed as soon as the user edits it.
            editText.setError(null);
            updateFormState();
        }
    }
}
