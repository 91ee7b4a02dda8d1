/*
 * newInstance stores the try-app flag in the arguments. onCreateView makes this fragment the click
 * listener of all six buttons and hides the try-app button when the flag is off. onClick
 * dispatches by view id to the host's Callbacks, except that try-app only finishes the host
 * activity.
 */
package com.dradatro.android.common.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.facebooksharing.base.BaseFragment;

/**
 * The login page: one button per way to sign in, one to register and, when allowed, one to try
 * the app without an account.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    public interface Callbacks {
        void loginWithGoogle();

        void loginWithFacebook();

        void loginWithDocomo();

        void showLoginPage();

        void openRegistration();

        void onRegistrationFinished();
    }

    private Callbacks callbacks;

    public static LoginFragment newInstance(boolean isTryAppAllowed) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        // This key must match the one read in onCreateView.
        args.putBoolean("isTryAppAllowed", isTryAppAllowed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement Callbacks; otherwise this cast throws.
        callbacks = (Callbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(CommonResources.layout.fragment_login, container, false);
        // Every id must exist in the layout, since findViewById's result is used without a null
        // check.
        int[] buttons = {CommonResources.id.fragment_login_google, CommonResources.id.fragment_login_facebook,
                CommonResources.id.fragment_login_docomo, CommonResources.id.fragment_login_email,
                CommonResources.id.fragment_login_register, CommonResources.id.fragment_login_try_app};
        for (int id : buttons) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        // Missing arguments or a missing key both count as allowed, through the default of true.
        boolean tryAppAllowed = getArguments() == null || getArguments().getBoolean("isTryAppAllowed", true);
        rootView.findViewById(CommonResources.id.fragment_login_try_app).setVisibility(tryAppAllowed ? View.VISIBLE : View.GONE);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == CommonResources.id.fragment_login_google) {
            callbacks.loginWithGoogle();
        } else if (id == CommonResources.id.fragment_login_facebook) {
            callbacks.loginWithFacebook();
        } else if (id == CommonResources.id.fragment_login_docomo) {
            callbacks.loginWithDocomo();
        } else if (id == CommonResources.id.fragment_login_email) {
            callbacks.showLoginPage();
        } else if (id == CommonResources.id.fragment_login_register) {
            callbacks.openRegistration();
        } else if (id == CommonResources.id.fragment_login_try_app) {
            // Leaves the login screen without signing in and without calling any callback.
            getActivity().finish();
        }
    }
}
