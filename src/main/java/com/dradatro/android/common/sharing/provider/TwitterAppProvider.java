/*
 * Creates one TwitterApp lazily under the class lock; every later call returns that same object.
 */
package com.dradatro.android.common.sharing.provider;

import android.app.Activity;

import com.dradatro.android.interfaces.TwitterAppInterface;

/**
 * Hands out the one Twitter connection of the app.
 */
public class TwitterAppProvider {
	private static TwitterAppInterface twitterApp;

	public static synchronized TwitterAppInterface getTwitterApp(Activity activity) {
		if (twitterApp == null) twitterApp = new TwitterApp();
		return twitterApp;
	}
}
