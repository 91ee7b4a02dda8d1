/*
 * Analytics event types for LocalyticsHelper. Each one fills its attributes in its constructor, or
 * in recordShare for share summaries, and names itself in getName. Share summaries encode
 * Facebook's status as text or a boolean. Sign-in summaries also record the current kind of
 * network connection.
 */
package com.dradatro.android.common.tracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradatro.android.common.util.LocalyticsHelper;

import java.net.MalformedURLException;
import java.net.URL;

public class Analytics {

	public static class Events {
		/**
		 * Screen names are read from LocalyticsHelper's static fields at construction, so the
		 * event records where the user was when it was created.
		 */
		public static class ExternalLinkEvent  extends LocalyticsHelper.AnalyticsEvent{

			public ExternalLinkEvent(String linkName, String url) {
				this.addAttribute("Current Screen", LocalyticsHelper.currentScreen);
				this.addAttribute("Previous Screen", LocalyticsHelper.previousScreen);
				this.addAttribute("Type of Link", linkName);
				this.addAttribute("URL Path", url);
				try {
					// A URL that java.net.URL cannot parse, e.g. a relative path with no protocol,
					// gets the host "Unknown" instead of throwing.
					this.addAttribute("URL Host", new URL(url).getHost());
				} catch (MalformedURLException e) {
					this.addAttribute("URL Host", "Unknown");
				}
			}

			@Override
			public String getName() {
				return "External Link Clicked";
			}
		}

		public static class ShareSummaryEvent extends LocalyticsHelper.AnalyticsEvent {

			private boolean facebookConnected;

			/**
			 * WhatsApp is always recorded as false.
			 */
			public ShareSummaryEvent(boolean facebookConnected) {
				this.facebookConnected = facebookConnected;
				addBooleanAttribute("Shared via WhatsApp", false);
			}

			/**
			 * Facebook is recorded as "Canceled" when it was chosen but the share did not
			 * complete, otherwise as "Not Connected" without a connection, otherwise as a boolean;
			 * e.g. shared, completed and connected gives true.
			 */
			public void recordShare(boolean sharedViaFacebook, boolean sharedViaTwitter, String mood, boolean completedShare, String sportType, String contentType) {
				if (sharedViaFacebook && !completedShare) {
					addAttribute("Shared via Facebook", "Canceled");
				}
				else {
					if (!facebookConnected) {
						addAttribute("Shared via Facebook", "Not Connected");
					}
					else {
						addBooleanAttribute("Shared via Facebook", sharedViaFacebook);
					}
				}
				addBooleanAttribute("Shared via Twitter", sharedViaTwitter);
				addAttribute("Mood", mood);
				addBooleanAttribute("Completed Share", completedShare);
				addAttribute("Sport Type", sportType);
				addAttribute("Content Type", contentType);
			}

			@Override
			public String getName() {
				return "Share Summary";
			}

			/**
			 * Moods 1 to 4 map to labels spelled exactly as shown; any other value, including 0,
			 * gives "No Mood".
			 */
			public static String moodName(int mood){
				String result = "No Mood";
				switch (mood) {
					case 1:
						result = "Awsoome";
						break;
					case 2:
						result = "SoSo";
						break;
					case 3:
						result = "Sluggish";
						break;
					case 4:
						result = "Injured";
						break;
				}
				return result;
			}
		}

		public static class ShareEvent extends LocalyticsHelper.AnalyticsEvent {

			public ShareEvent(String type) {
				addAttribute("Type", type);
			}

			@Override
			public String getName() {
				return "Share";
			}
		}

		public static class SignInSummaryEvent extends LocalyticsHelper.AnalyticsEvent {

			public SignInSummaryEvent(String type, Context context, String error) {
				addAttribute("Type of Sign-in", type);
				// A null error means success; otherwise the error text becomes the failure reason.
				addBooleanAttribute("Was Successful", error == null);
				addAttribute("Reason for Login Failed", error != null ? error : "Sign-In Successful");

				// All mobile subtypes collapse to "Cellular"; no active network, or one that is
				// not connected, gives "Disconnected".
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni != null && ni.isConnected()) {
					switch (ni.getType()) {
						case ConnectivityManager.TYPE_BLUETOOTH:
							addAttribute("Internet Connection", "Bluetooth");
							break;
						case ConnectivityManager.TYPE_DUMMY:
							addAttribute("Internet Connection", "Dummy");
							break;
						case ConnectivityManager.TYPE_ETHERNET:
							addAttribute("Internet Connection", "Ethernet");
							break;
						case ConnectivityManager.TYPE_MOBILE:
						case ConnectivityManager.TYPE_MOBILE_DUN:
						case ConnectivityManager.TYPE_MOBILE_HIPRI:
						case ConnectivityManager.TYPE_MOBILE_MMS:
						case ConnectivityManager.TYPE_MOBILE_SUPL:
							addAttribute("Internet Connection", "Cellular");
							break;
						case ConnectivityManager.TYPE_WIFI:
							addAttribute("Internet Connection", "Wifi");
							break;
						case ConnectivityManager.TYPE_WIMAX:
							addAttribute("Internet Connection", "Wimax");
							break;
						case -1:
						default:
							addAttribute("Internet Connection", "Unknown");
							break;
					}
				}
				else {
					addAttribute("Internet Connection", "Disconnected");
				}
			}

			@Override
			public String getName() {
				return "Sign In Summary";
			}
		}
	}
}
