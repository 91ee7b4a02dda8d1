// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.doubleclick): a DFP ad request.
package com.google.android.gms.ads.doubleclick;

import android.location.Location;
import android.os.Bundle;

import java.util.Date;

/**
 * Takes the targeting values and network extras a caller sets; nothing is sent anywhere.
 */
public final class PublisherAdRequest {

	private PublisherAdRequest() {
	}

	public static final class Builder {
		/**
		 * Ignores its argument, where the SDK builder stores it in the request.
		 */
		public Builder setBirthday(Date birthday) {
			return this;
		}

		public Builder setGender(int gender) {
			return this;
		}

		public Builder setLocation(Location location) {
			return this;
		}

		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
