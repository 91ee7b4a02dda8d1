// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.doubleclick): a DFP ad request.
package com.google.android.gms.ads.doubleclick;

import android.location.Location;
import android.os.Bundle;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the targeting values and network extras a caller set; nothing is sent anywhere.
 */
public final class PublisherAdRequest {

	private final Date birthday;
	private final int gender;
	private final Location location;
	private final Map<Class<?>, Bundle> networkExtras;

	private PublisherAdRequest(Builder builder) {
		birthday = builder.birthday;
		gender = builder.gender;
		location = builder.location;
		networkExtras = new HashMap<Class<?>, Bundle>(builder.networkExtras);
	}

	public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
		return networkExtras.get(adapterClass);
	}

	public static final class Builder {
		private Date birthday;
		private int gender;
		private Location location;
		private final Map<Class<?>, Bundle> networkExtras = new HashMap<Class<?>, Bundle>();

		public Builder setBirthday(Date birthday) {
			this.birthday = birthday;
			return this;
		}

		public Builder setGender(int gender) {
			this.gender = gender;
			return this;
		}

		public Builder setLocation(Location location) {
			this.location = location;
			return this;
		}

		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			networkExtras.put(adapterClass, extras);
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest(this);
		}
	}
}
