/*
 * Checks whether the device runs Ice Cream Sandwich (API 14) or newer.
 */
package com.dradatro.android.common.ui.registration;

import android.os.Build;

public abstract class SdkVersionUtils {
	public static boolean isIcsOrNewer() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
