/*
 * Static helpers with no shared state: device and network checks, opening a link through a VIEW
 * intent, filling link placeholders, and HTTP downloads. loadHtml and loadDrawable both go through
 * load, which returns the whole body only for a 200 reply and null for any other code or IO
 * failure. These downloads block, and Android refuses network access on the main thread, so they
 * need a background thread.
 */
package com.dradatro.android.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.app.Activity;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Device checks, links and small downloads shared by the library's screens.
 */
public class IntentLauncher {

	public static boolean isTablet(Context context) {
		// Reads a boolean resource, so the answer follows whichever resource qualifiers match this
		// device's configuration.
		return context.getResources().getBoolean(R.bool.isTablet);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline, and a network that is
		// still connecting also gives false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Opens the url in the app that handles it (browser or store); nothing happens for a missing
	 * url or when no app can open it.
	 */
	public static void openUrl(Context context, String url) {
		if (context == null || url == null || url.length() == 0) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a non-Activity context, such as the application context, needs
		// FLAG_ACTIVITY_NEW_TASK or Android throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no browser or store installed
		}
	}

	/**
	 * Fills the link placeholders that name this app: {platform}, {base_url} (the vendor's site),
	 * and {app_branch}/{app_feature_set} from the last two parts of the package name.
	 */
	public static String replacePlaceholders(Context context, String link) {
		String[] parts = context.getPackageName().split("\\.");
		// The branch is the second-to-last part of the package name, so com.example.fitness.lite
		// gives fitness. A package name with no dots gives its only part.
		String branch = parts.length > 1 ? parts[parts.length - 2] : parts[0];
		// The feature set comes from the project configuration's pro flag, not from the package
		// name.
		String featureSet = ApplicationStatus.getInstance().getProjectConfiguration().isProVersion() ? "pro" : "lite";
		return link.replace("{platform}", "android").replace("{base_url}", "www.vendor.example")
				.replace("{app_branch}", branch).replace("{app_feature_set}", featureSet);
	}

	/** The body of the page, or null when it cannot be loaded. */
	public static String loadHtml(Context context, String url) {
		byte[] data = load(url);
		// The bytes are decoded as UTF-8 whatever charset the server declares.
		return data == null ? null : new String(data, java.nio.charset.Charset.forName("UTF-8"));
	}

	/** The image at the url, or null when it cannot be loaded. */
	public static Drawable loadDrawable(String url) {
		byte[] data = load(url);
		return data == null ? null : Drawable.createFromStream(new java.io.ByteArrayInputStream(data), url);
	}

	private static byte[] load(String url) {
		if (url == null) return null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Any code but 200, such as 204 or 404, yields null. An empty 200 body gives an empty
			// array, not null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			// A malformed url throws MalformedURLException, which is an IOException, so it also
			// ends here as null.
			return null;
		} finally {
			// Runs on every path, including the early return for a non-200 reply.
			if (connection != null) connection.disconnect();
		}
	}
}
