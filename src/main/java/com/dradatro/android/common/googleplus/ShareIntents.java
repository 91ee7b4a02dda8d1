/*
 * Helpers for sharing a post as plain text through the Google+ app and for checking whether that
 * app is installed.
 */
package com.dradatro.android.common.googleplus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ShareCompat;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

public class ShareIntents {

	public static boolean shareToGooglePlus(Activity activity, SocialMediaPostResponse post){
		boolean success = false;

		// The shared text is the message, a blank line, then the URL; the intent is bound to the
		// Google+ package, so no chooser appears.
		Intent intent = ShareCompat.IntentBuilder.from(activity)
				.setText(post.getMessage() + "\n\n" + post.getUrl())
				.setType("text/plain")
				.getIntent()
				.setPackage("com.google.android.apps.plus");
		// Returns false only when no activity handles the intent, e.g. Google+ is not installed;
		// the result arrives with request code 101.
		try {
			activity.startActivityForResult(intent, 101);
			success = true;
		} catch (ActivityNotFoundException e) {
		}

		return success;
	}

	/**
	 * The package counts as installed when the package manager can look it up;
	 * NameNotFoundException means it is not.
	 */
	public static boolean isGooglePlusInstalled(Context context) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo("com.google.android.apps.plus", PackageManager.GET_META_DATA);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
}
