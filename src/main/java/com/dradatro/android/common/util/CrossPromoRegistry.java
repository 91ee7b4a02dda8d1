/*
 * Walks every constant of the app enum and keeps those whose name ends in "Pro" and that have no
 * launch intent on this device. Each kept constant is wrapped in a CrossPromoApp, whose title and
 * key come from the constant's name.
 */
package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.util.AppLinkUtil.DradatroApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of the family offered in the cross promotion: the pro app of each family that is not
 * installed on this device yet.
 */
public class CrossPromoRegistry {

	public static int maxApps = 6;

	public static List<CrossPromoApp> getPromotedApps(Activity activity) {
		List<CrossPromoApp> apps = new ArrayList<CrossPromoApp>();
		PackageManager packageManager = activity.getPackageManager();
		for (DradatroApp app : DradatroApp.values()) {
			// A null launch intent is taken to mean the package is not installed. The suffix test
			// is case-sensitive, so a name ending in "pro" is skipped.
			if (app.name().endsWith("Pro") && (packageManager.getLaunchIntentForPackage(app.getPackageName()) == null)) {
				apps.add(new CrossPromoApp(app));
			}
		}
		return apps;
	}

	public static class CrossPromoApp {
		private final DradatroApp app;

		CrossPromoApp(DradatroApp app) {
			this.app = app;
		}

		// The family, e.g. "pushups" for PushUpsPro.
		public String getAppKey() {
			return getTitle().toLowerCase();
		}

		public String getTrackingLabel() {
			return "pro";
		}

		public String getTitle() {
			// Drops the last three characters, the "Pro" suffix that getPromotedApps requires, so
			// PushUpsPro gives the title PushUps.
			return app.name().substring(0, app.name().length() - 3);
		}

		public int getImageResId() {
			return CommonResources.drawable.ic_launcher;
		}
	}
}
