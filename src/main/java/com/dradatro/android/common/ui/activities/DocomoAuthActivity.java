/*
 * Builds its screen in code: a WebView whose clients receive this activity, covered by an overlay
 * with a centred progress bar. The helpers share the package-visible fields with this class.
 * setResultCode copies those fields into the result at the moment it is called, so it must run
 * again after any of them changes. authenticate hands a code to a DocomoAuthTask along with the
 * caller's listener.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hosts the Docomo sign-in page (none here: the service is unavailable, so nothing is loaded and
 * back cancels) and, once it redirects back, fetches the tokens and the profile.
 * Result codes: 1 signed in (extras docomoProfile, accessToken, refreshToken), 2 error (extras
 * errorCode, errorMessage), 3 cancelled.
 */
public class DocomoAuthActivity extends Activity {

    public interface DocomoUser {
        String getId();

        String getEmail();
    }

    public interface DocomoAuthListener {
        void onAuthFailed();

        void onAuthenticated();
    }

    /**
     * Serializable, so the whole profile can travel as the "docomoProfile" extra.
     */
    public static class Profile implements DocomoUser, Serializable {
        String accountId;
        String mailAddress;

        public String getUserId() {
            return accountId;
        }

        /**
         * True only when both the account id and the mail address are set.
         */
        public boolean isComplete() {
            return accountId != null && mailAddress != null;
        }

        @Override
        public String getId() {
            return getUserId();
        }

        @Override
        public String getEmail() {
            return mailAddress;
        }
    }

    /**
     * Starts false; it is atomic so that the helpers can test and set it as one step.
     */
    final AtomicBoolean loading = new AtomicBoolean(false);
    String accessToken;
    String refreshToken;
    final Profile profile = new Profile();
    /**
     * Stays -1 until something records an error; it is written to the result either way.
     */
    int errorCode = -1;
    String errorMessage;
    /**
     * The overlay, not the ProgressBar itself, so hiding it also removes its touch listener from
     * the screen.
     */
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new DocomoWebViewClient(this));
        webView.setWebChromeClient(new DocomoWebChromeClient(this));
        root.addView(webView);
        FrameLayout overlay = new FrameLayout(this);
        overlay.addView(new ProgressBar(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        overlay.setOnTouchListener(new DocomoTouchListener(this));
        root.addView(overlay);
        progressView = overlay;
        setContentView(root);
        // Presets the cancelled result, so leaving the screen before any other outcome returns 3
        // with empty token fields.
        setResultCode(this, 3);
    }

    void authenticate(String code, DocomoAuthListener listener) {
        new DocomoAuthTask(this, code, listener).execute();
    }

    static void setResultCode(DocomoAuthActivity activity, int resultCode) {
        Intent data = new Intent();
        data.putExtra("docomoProfile", activity.profile);
        data.putExtra("accessToken", activity.accessToken);
        data.putExtra("refreshToken", activity.refreshToken);
        data.putExtra("errorCode", activity.errorCode);
        data.putExtra("errorMessage", activity.errorMessage);
        activity.setResult(resultCode, data);
    }

    /**
     * The null check covers calls that arrive before onCreate has built the overlay.
     */
    static void setProgressVisible(DocomoAuthActivity activity, boolean visible) {
        if (activity.progressView != null) {
            activity.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
