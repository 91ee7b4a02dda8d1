// Stands in for Google Play services auth (sign-in service not rebuilt): no token can be had.
package com.google.android.gms.auth;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public final class GoogleAuthUtil {
	private GoogleAuthUtil() {
	}

	public static String getToken(Context context, String accountName, String scope, Bundle extras) throws IOException, GoogleAuthException {
		// Always throws, where Play services would return a token.
		throw new GoogleAuthException("Google sign-in is not available");
	}

	public static void invalidateToken(Context context, String token) {
	}
}
