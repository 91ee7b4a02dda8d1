// Stand-in for Google Play services' advertising id client (com.google.android.gms.ads.identifier): there is no Play services here, so no id is known.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public final class AdvertisingIdClient {

	private AdvertisingIdClient() {
	}

	/**
	 * Without Play services the lookup fails, as the SDK does when the service is missing.
	 */
	public static Info getAdvertisingIdInfo(Context context) throws IOException {
		throw new IOException("Google Play services not available");
	}

	/**
	 * Unlike the SDK's Info, this one lacks isLimitAdTrackingEnabled.
	 */
	public static final class Info {
		private final String id;

		public Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
