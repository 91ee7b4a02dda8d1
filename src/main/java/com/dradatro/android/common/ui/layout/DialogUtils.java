/*
 * The resource-id overloads of createDialog resolve their strings and build the dialog.
 * Single-button dialogs get the shared CLOSE listener. Every show goes through showDialog, which
 * drops the dialog when the activity is null or finishing. The error and Facebook helpers combine
 * these pieces.
 */
package com.dradatro.android.common.ui.layout;

import android.app.Activity;
import android.app.Dialog;

import com.dradatro.android.common.R;
import com.dradatro.android.common.sharing.facebook.SharingManager;
import com.dradatro.android.interfaces.FacebookLoginListener;

/**
 * Builds and shows the app's dialogs.
 */
public class DialogUtils {

	/**
	 * One listener shared by all single-button dialogs. It keeps no state, so sharing it is
	 * harmless.
	 */
	private static final CustomDialog.OnPositiveClickListener CLOSE = new CustomDialog.OnPositiveClickListener() {
		public void onClick(CustomDialog dialog) {
			dialog.close();
		}
	};

	public static CustomDialog createDialog(Activity activity, int titleResId, int messageResId, int positiveResId,
			CustomDialog.OnPositiveClickListener positiveListener, int negativeResId, CustomDialog.OnNegativeClickListener negativeListener) {
		// All four resource ids must exist; getString throws for an unknown id.
		CustomDialog dialog = new CustomDialog(activity, activity.getString(titleResId), activity.getString(messageResId));
		dialog.setPositiveButton(activity.getString(positiveResId), positiveListener);
		dialog.setNegativeButton(activity.getString(negativeResId), negativeListener);
		return dialog;
	}

	public static CustomDialog createDialog(Activity activity, int titleResId, int messageResId, int buttonResId) {
		// Resolves the three ids, then reuses the string overload.
		return createDialog(activity, activity.getString(titleResId), activity.getString(messageResId), activity.getString(buttonResId));
	}

	public static CustomDialog createDialog(Activity activity, String title, String message, String buttonText) {
		CustomDialog dialog = new CustomDialog(activity, title, message);
		// The only button closes the dialog.
		dialog.setPositiveButton(buttonText, CLOSE);
		return dialog;
	}

	public static SingleButtonDialog createDialog(Activity activity, String title, String message, String buttonText, SingleButtonDialog.DialogClickListener listener) {
		return new SingleButtonDialog(activity, title, message, buttonText, listener);
	}

	public static void showDialog(Activity activity, Dialog dialog) {
		// Showing a dialog for a finishing activity can fail with a bad window token, so the
		// dialog is skipped.
		if (activity != null && !activity.isFinishing()) {
			dialog.show();
		}
	}

	public static void showErrorDialog(Activity activity) {
		// The title is null, so the error dialog has no title.
		showDialog(activity, createDialog(activity, null, activity.getString(R.string.network_error_server), activity.getString(R.string.ok)));
	}

	public static void showFacebookLoginErrorDialog(Activity activity) {
		// The Facebook name is inserted into the general social-network error message as its
		// format argument.
		showDialog(activity, createDialog(activity, activity.getString(R.string.error_share_facebook_title),
				activity.getString(R.string.error_share_social_networks_general, activity.getString(R.string.facebook)), activity.getString(R.string.ok)));
	}

	/**
	 * Offers a new Facebook login: the positive button authorizes with the listener, the negative
	 * one closes. A logged-in user is offered "login", anyone else "connect".
	 */
	public static void showFacebookReconnectDialog(final Activity activity, String message, int titleResId, final FacebookLoginListener listener, boolean isUserLoggedIn) {
		CustomDialog dialog = new CustomDialog(activity, activity.getString(titleResId), message);
		// Example: isUserLoggedIn true gives the login label, and false the connect label.
		dialog.setPositiveButton(activity.getString(isUserLoggedIn ? R.string.login : R.string.connect), new CustomDialog.OnPositiveClickListener() {
			public void onClick(CustomDialog d) {
				// The dialog closes before authorization starts, so it is gone when the login flow
				// opens.
				d.close();
				SharingManager.getInstance(activity).authorize(activity, listener);
			}
		});
		dialog.setNegativeButton(activity.getString(R.string.cancel), new CustomDialog.OnNegativeClickListener() {
			public void onClick(CustomDialog d) {
				d.close();
			}
		});
		showDialog(activity, dialog);
	}

	public static void showFacebookErrorDialog(Activity activity, String message, int titleResId, FacebookLoginListener listener, boolean isUserLoggedIn) {
		showFacebookReconnectDialog(activity, message, titleResId, listener, isUserLoggedIn);
	}
}
