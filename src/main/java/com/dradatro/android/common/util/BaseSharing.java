/*
 * Shared base for posting to social networks from an Activity: it drives Facebook and Twitter
 * login, checks the network, and forwards start, result and success events to an optional listener
 * on the UI thread. Subclasses use SharingCallback for web service replies; its handleShareResult
 * reports a failed result and then picks an error dialog by network number and error code. The
 * activity, listener and log tag are reached by every callback through the outer instance.
 */
package com.dradatro.android.common.util;

import android.app.Activity;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.layout.DialogUtils;
import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.sharing.facebook.SharingManager;
import com.dradatro.android.common.util.AppLogger;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.TwDialogListener;
import com.dradatro.android.interfaces.TwitterAppInterface;
import com.dradatro.android.webservice.core.WebServiceCallback;

/**
 * The base class for facebook/twitter posts.
 */
public abstract class BaseSharing implements ShareResultListener
{
	/**
	 * Used for UI-thread posting, resource strings and dialogs; set once by the constructor.
	 */
	protected Activity activity;
	/**
	 * Optional; while it is null the notify methods post nothing.
	 */
	protected ShareResultListener listener;
	protected String logTag;
	/**
	 * Built during field initialisation, before the constructor body runs, and handed to the
	 * Facebook error dialog shown for code -8 in handleShareResult.
	 */
	protected final FacebookLoginListener facebookListener = new FacebookLoginCallback(this);

	public BaseSharing(final Activity activity)
	{
		this.activity = activity;
		// Read once here from the project configuration and used by every SharingCallback log
		// line.
		this.logTag = ApplicationStatus.getInstance().getProjectConfiguration().getLogTag();
	}

	/**
	 * Initialises Facebook login.
	 *
	 * @param onSuccess Runnable to proceed after login.
	 */
	public void authorizeFacebook(Runnable onSuccess)
	{
		// A finishing activity skips login entirely, so onSuccess is never run.
		if (!activity.isFinishing())
		{
			final SharingManager manager = SharingManager.getInstance(activity);
			// On success the adapter runs onSuccess; a failed login that was not a cancel makes
			// this object show the login-failed notice.
			manager.authorize(activity, new FacebookLoginAdapter(this, onSuccess));
		}
	}

	/**
	 * Initialises Twitter login.
	 *
	 * @param twitterApp The TwitterApp.
	 * @param onSuccess Runnable to proceed after login.
	 */
	protected void authorizeTwitter(TwitterAppInterface twitterApp, final Runnable onSuccess)
	{
		// With no TwitterApp nothing happens and onSuccess is not run.
		if (twitterApp != null)
		{
			final TwDialogListener twitterListener = new TwitterDialogAdapter(this, onSuccess);

			// The listener is set before authorize so the result of this authorization reaches the
			// adapter.
			twitterApp.setListener(twitterListener);
			twitterApp.authorize(activity);
		}
	}

	/**
	 * Both failure notices are posted with runOnUiThread, so these methods may be called from any
	 * thread.
	 */
	protected void showShareFailed()
	{
		activity.runOnUiThread(new TwitterErrorDialogRunnable(this));
	}

	protected void showLoginFailed()
	{
		activity.runOnUiThread(new LoginFailedDialogRunnable(this));
	}
	/**
	 * @param listener the listener to set
	 */
	public void setListener(ShareResultListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Returns true only when IntentLauncher reports a connection; otherwise the listener gets the
	 * network_error text through notifySuccess and false is returned, so callers can stop the
	 * share.
	 */
	protected boolean checkNetworkAvailable(int shareTarget)
	{
		if (!IntentLauncher.isNetworkAvailable(activity))
		{
			notifySuccess(shareTarget, activity.getString(CommonResources.ResourceIds.network_error));
			return false;
		}
		return true;
	}

	@Override
	public void notifyStarted(int shareTarget)
	{
		// Each notify method does nothing when no listener is set; otherwise it wraps its
		// arguments in a runnable posted to the UI thread, so listener calls arrive there.
		if (listener != null)
		{
			activity.runOnUiThread(new StartedCallbackRunnable(this, shareTarget));
		}
	}

	@Override
	public void notifyResult(int shareTarget, boolean success, String message)
	{
		if (listener != null)
		{
			activity.runOnUiThread(new ResultCallbackRunnable(this, shareTarget, success, message));
		}
	}

	@Override
	public void notifySuccess(int shareTarget, String message)
	{
		if (listener != null)
		{
			activity.runOnUiThread(new SuccessCallbackRunnable(this, shareTarget, message));
		}
	}

    /**
     * Inner and not static, so each callback reaches the enclosing activity, logTag and listener;
     * network is the share target number used in logs and results.
     */
    public abstract class SharingCallback
            implements WebServiceCallback
    {
        private final int network;

        public SharingCallback(int network) {
            this.network = network;
        }

        @Override
        public void onError(int code, Exception exception, String message) {
            // Posts the error to the UI thread in a runnable rather than handling it here.
            activity.runOnUiThread(new ExceptionCallbackRunnable(this, code, exception, message));
        }

        final void handleShareResult(int code, Exception exception, String message)
        {
            // Logs first, then reports failure to the listener with a null message, then shows a
            // dialog.
            AppLogger.error(logTag, "Sharing on " + network + " success: " + code + ", msg: " + message, exception);

            notifyResult(network, false, null);
            // Network 4 uses the shared share-failed notice; 8 and 2 get dialogs chosen by code,
            // and any other network gets no dialog.
            if (network == 4)
            {
                showShareFailed();
            }
            else if (network == 8)
            {
                // Facebook
                switch (code)
                {
                    case -500:
                        DialogUtils.showDialog(activity, DialogUtils.createDialog(activity, CommonResources.ResourceIds.error_share_facebook_title,
                                CommonResources.ResourceIds.network_error, CommonResources.ResourceIds.ok));
                        break;

                    case -8:
                    {
                        // Code -8 shows the general social-network error with the Facebook name,
                        // plus the login state read from user settings.
                        String errorMessage = activity.getString(CommonResources.ResourceIds.error_share_social_networks_general,
                                activity.getString(CommonResources.ResourceIds.facebook));
                        DialogUtils.showFacebookErrorDialog(activity, errorMessage, CommonResources.ResourceIds.error_share_facebook_title,
                                facebookListener,
                                ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn());
                        break;
                    }

                    // Any code other than -500 and -8 shows the server error text.
                    default:
                        DialogUtils.showDialog(activity, DialogUtils.createDialog(activity, CommonResources.ResourceIds.error_share_facebook_title,
                                CommonResources.ResourceIds.network_error_server, CommonResources.ResourceIds.ok));
                        break;
                }
            }
            else if (network == 2)
            {
                // Google+
                switch (code)
                {
                    case -500:
                        DialogUtils.showDialog(activity, DialogUtils.createDialog(activity, CommonResources.ResourceIds.error_share_gplus_title,
                                CommonResources.ResourceIds.network_error, CommonResources.ResourceIds.ok));
                        break;

                    // For network 2, every code other than -500 shows the server error text.
                    default:
                        DialogUtils.showDialog(activity, DialogUtils.createDialog(activity, CommonResources.ResourceIds.error_share_gplus_title,
                                CommonResources.ResourceIds.network_error_server, CommonResources.ResourceIds.ok));
                        break;
                }
            }


        }
    }
}
