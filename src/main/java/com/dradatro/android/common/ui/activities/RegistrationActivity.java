/*
 * Builds the form and a progress overlay in code; runnables that receive this activity show and
 * hide the overlay. onClick fills UserData from the default locale, then takes one of two paths.
 * In update mode it sends the signed-in user's data. Otherwise it hands a register request to a
 * UserRegistrator, with this activity as the listener. onRegistered returns RESULT_OK and
 * finishes; a failed registration only hides the progress, and the form stays open.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.ui.registration.UserRegistrator;
import com.dradatro.android.common.util.webservice.LoginRequests;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.WebService;

import java.util.Locale;

/**
 * Registers a new account with e-mail and password, or completes a Facebook registration that
 * came with extra "facebookRequest" and "avatarUrl". Ends with RESULT_OK once the account exists.
 * With extra "updateOnly" it sends the signed-in user's data instead and ends with RESULT_OK.
 */
public class RegistrationActivity extends Activity implements UserRegistrator.RegistrationListener, View.OnClickListener {

    /** Countries that do not use metric units. */
    private static final String[] IMPERIAL_COUNTRIES = {"US", "LR", "MM"};

    /**
     * Package-visible so that the show and hide runnables can reach the overlay and its bar.
     */
    View overlay;
    View progressBar;
    private EditText emailView;
    private EditText passwordView;
    /**
     * The signed-in user's settings, read once when the activity is created; they supply the id
     * and e-mail in update mode.
     */
    private final User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

    /**
     * A null or unknown country returns true, because no list entry equals it. For example, "us"
     * returns false, since the match ignores case, and "AT" returns true.
     */
    public static boolean isMetricCountry(String country) {
        for (String imperial : IMPERIAL_COUNTRIES) {
            if (imperial.equalsIgnoreCase(country)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        emailView = new EditText(this);
        emailView.setHint(CommonResources.string.email);
        passwordView = new EditText(this);
        passwordView.setHint(CommonResources.string.password);
        passwordView.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button submit = new Button(this);
        submit.setText(CommonResources.string.register);
        submit.setOnClickListener(this);
        form.addView(emailView);
        form.addView(passwordView);
        form.addView(submit);
        FrameLayout root = new FrameLayout(this);
        root.addView(form);
        overlay = new FrameLayout(this);
        progressBar = new ProgressBar(this);
        ((FrameLayout) overlay).addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        root.addView(overlay);
        // Runs directly, not through runOnUiThread, because onCreate is already on the UI thread.
        // This hides the overlay before the screen first shows.
        new RegistrationHideRunnable(this).run();
        setContentView(root);
        RegisterUserRequest facebookRequest = (RegisterUserRequest) getIntent().getSerializableExtra("facebookRequest");
        // A Facebook request supplies the e-mail. Without one, update mode fills in the user's
        // stored e-mail. Otherwise the field starts empty.
        if (facebookRequest != null && facebookRequest.getEmail() != null) {
            emailView.setText(facebookRequest.getEmail());
        } else if (getIntent().getBooleanExtra("updateOnly", false)) {
            emailView.setText(user.email.get());
        }
    }

    @Override
    public void onClick(View view) {
        UserData data = new UserData();
        // For an English locale set to the US this gives "en_US", country "US" and unit 1. With
        // country "DE" the unit is 0.
        data.setLocale(Locale.getDefault().toString());
        data.setCountryCode(Locale.getDefault().getCountry());
        data.setUnit((byte) (isMetricCountry(Locale.getDefault().getCountry()) ? 0 : 1));
        if (getIntent().getBooleanExtra("updateOnly", false)) {
            // completes the profile of the signed-in user
            data.setId(user.id.get());
            // The typed e-mail is trimmed, so spaces typed around it are not sent.
            data.setEmail(emailView.getText().toString().trim());
            data.setAgbAccepted(true);
            WebService.updateUser(LoginRequests.createUpdateUserRequest(data), new RegistrationUpdateUserListener(this));
            onRegistered();
            return;
        }
        // A Facebook request already carries its user data and is used as it stands, so the
        // password field is ignored for it.
        RegisterUserRequest request = (RegisterUserRequest) getIntent().getSerializableExtra("facebookRequest");
        if (request == null) {
            request = new RegisterUserRequest();
            request.setUserData(data);
            request.setPassword(passwordView.getText().toString());
        }
        // The e-mail field always overwrites the request's e-mail, including the one Facebook
        // supplied.
        request.setEmail(emailView.getText().toString().trim());
        request.getUserData().setAgbAccepted(true);
        // The progress shows before registration starts and hides in onRegistered or
        // onRegistrationFailed.
        runOnUiThread(new RegistrationShowRunnable(this));
        UserRegistrator registrator = new UserRegistrator(this);
        registrator.setRegisterUserRequest(request);
        // A null avatar URL is passed on unchanged when the extra is missing.
        registrator.setAvatarPath(getIntent().getStringExtra("avatarUrl"));
        registrator.setListener(this);
        registrator.register();
    }

    @Override
    public void onRegistered() {
        runOnUiThread(new RegistrationHideRunnable(this));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRegistrationFailed(int errorCode) {
        runOnUiThread(new RegistrationHideRunnable(this));
    }
}
