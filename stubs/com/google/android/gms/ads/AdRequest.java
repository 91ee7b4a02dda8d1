// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the request error codes and the unknown gender.
package com.google.android.gms.ads;

public final class AdRequest {

	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;

	public static final int GENDER_UNKNOWN = 0;

	/**
	 * No Builder, unlike the real class.
	 */
	private AdRequest() {
	}
}
