/*
 * Activity whose view is bound to the social sharing view model. It creates that model, binds the
 * layout to it, and forwards onResume and activity results to the SharingManager singleton.
 */
package com.dradatro.android.nutritionmyth.activities;

import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.common.sharing.facebook.SharingManager;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;

import gueei.binding.Binder;

/**
 * Connects and disconnects Facebook and Twitter through the sharing view model's commands, and
 * tells whether the Google+ app is installed.
 */
public class SocialNetworkSettingsActivity extends DradatroBaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The model must exist before getSocialSharingViewModel is called on the next line for the
		// binding.
		NutritionMythViewModel.getInstance().createSocialSharingViewModel(this);
		setContentView(Binder.bindView(this, Binder.inflateView(this, R.layout.activity_social_network_settings, null, false),
				NutritionMythViewModel.getInstance().getSocialSharingViewModel()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The sharing manager gets the resume with this activity.
		SharingManager.getInstance(this).onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of activities started from this screen, such as a login, reach the sharing
		// manager only through this call.
		SharingManager.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
	}
}
