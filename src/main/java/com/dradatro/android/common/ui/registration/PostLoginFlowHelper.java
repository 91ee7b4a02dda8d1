/*
 * Runs after login and opens the main activity, the what's-new screen and the registration
 * additions screen as needed. On Honeycomb and newer each wanted activity is started in turn. On
 * older versions only the last one is started, and the others travel along as the class name list
 * "parentActivityList". Each screen reads that list with restoreParentActivity and follows it with
 * navigateToParent, removing one name per step. The helper also stores the current version code,
 * which isUpgradeRequired compares against.
 */
package com.dradatro.android.common.ui.registration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.WhatsNewConfiguration;
import com.dradatro.android.common.ui.activities.RegistrationAdditionsActivity;
import com.dradatro.android.common.ui.activities.WhatsNewActivity;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.viewmodel.ViewModel;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class PostLoginFlowHelper {

	private final DradatroBaseFragmentActivity activity;
	private Class<?> parentActivityClass = null;
	private ArrayList<String> parentActivityNames;

	public PostLoginFlowHelper(DradatroBaseFragmentActivity activity) {
		this.activity = activity;
	}

	public void restoreParentActivity() {
		if (activity.getIntent().getExtras() != null && activity.getIntent().getExtras().containsKey("parentActivityList")) {
			try {
				this.parentActivityNames = activity.getIntent().getExtras().getStringArrayList("parentActivityList");
				// The last name becomes the parent and is removed from the list, which is then
				// passed on. For example, [Main, WhatsNew] gives parent WhatsNew and list [Main].
				if (!parentActivityNames.isEmpty()) {
					this.parentActivityClass = Class.forName(this.parentActivityNames.get(this.parentActivityNames.size() - 1));
					this.parentActivityNames.remove(this.parentActivityNames.size() - 1);
				}
			} catch (ClassNotFoundException e) {
			}
		}
	}

	public void navigateToParent() {
		if (this.parentActivityClass != null) {
			Intent navigateToParent = new Intent(activity, this.parentActivityClass);
			navigateToParent.putStringArrayListExtra("parentActivityList", parentActivityNames);
			activity.startActivity(navigateToParent);
		}
	}

	public void startPostLoginFlow(boolean startMainActivity) {

		ApplicationStatus.getInstance().getProjectConfiguration().onPostLogin(activity);
		WhatsNewConfiguration whatsNewConfiguration = ApplicationStatus.getInstance().getProjectConfiguration().getWhatsNewConfiguration();

		boolean userLoggedIn = ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn();
		// This is computed before the stored version code is overwritten below; afterwards the
		// stored value would equal the current one and the result would be false.
		boolean upgradeRequired = isUpgradeRequired(activity);

		try {
			ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().versionCode.set(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The additions screen is shown only to logged-in users when what's new is enabled and has
		// texts.
		boolean showRegistrationAdditionsScreen = (userLoggedIn && whatsNewConfiguration.isWhatsNewEnabled() && !whatsNewConfiguration.getWhatsNewTexts().isEmpty());
		Class<?> mainActivity;
		try {
			mainActivity = Class.forName(whatsNewConfiguration.getMainActivityClassName());
		} catch (ClassNotFoundException e) {
			Log.e(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(), "PostLoginFlowHelper::start, cannot find main activity class " + whatsNewConfiguration.getMainActivityClassName());
			mainActivity = null;
		}

		// Activities start in order (main, what's new, additions), so the last one started ends up
		// on top.
		if (mainActivity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (startMainActivity) {
				Intent intent = new Intent(activity, mainActivity);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("consecutiveLogin", true);
				activity.startActivity(intent);
			}

			if (upgradeRequired) {
				activity.startActivity(new Intent(activity, WhatsNewActivity.class));
			}

			if (showRegistrationAdditionsScreen) {
				activity.startActivity(new Intent(activity, RegistrationAdditionsActivity.class));
			}
		} else if (mainActivity != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// The list is built in the same order as above. With all three wanted,
			// RegistrationAdditionsActivity starts with the list [Main, WhatsNew].
			ArrayList<String> parentActivityStack = new ArrayList<String>();
			if (startMainActivity) {
				parentActivityStack.add(mainActivity.getName());
			}

			if (upgradeRequired) {
				parentActivityStack.add(WhatsNewActivity.class.getName());
			}

			if (showRegistrationAdditionsScreen) {
				parentActivityStack.add(RegistrationAdditionsActivity.class.getName());
			}

			if (!parentActivityStack.isEmpty()) {
				Class<?> parentActivity = null;
				try {
					parentActivity = Class.forName(parentActivityStack.get(parentActivityStack.size() - 1));
					parentActivityStack.remove(parentActivityStack.size() - 1);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(activity, parentActivity);
				intent.putStringArrayListExtra("parentActivityList", parentActivityStack);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("consecutiveLogin", true);
				activity.startActivity(intent);
			}
		}

	}
	
	public static boolean isUpgradeRequired(Context activity) {


		WhatsNewConfiguration whatsNewConfiguration = ApplicationStatus.getInstance().getProjectConfiguration().getWhatsNewConfiguration();

		// When there are no what's-new view models, or the market name is "BLACKBERRY", an upgrade
		// is never reported.
		if (whatsNewConfiguration.getWhatsNewViewModels() == null || whatsNewConfiguration.getWhatsNewViewModels().isEmpty() ||ApplicationStatus.getInstance().getMarketName().equals("BLACKBERRY")) {
			return false;
		}

		int versionCode;
		try {
			versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

		int oldVersionCode = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().versionCode.get();

		// Stored 40 with current 42 gives true. Stored -1 gives true only when isUpgrade is set. A
		// stored value equal to or above the current one gives false.
		if (oldVersionCode < versionCode) {
			if (oldVersionCode == -1 && ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().isUpgrade.get()) {
				return true;
			}

			if (oldVersionCode != -1) {
				return true;
			}
		}


		return false;
	}

}
