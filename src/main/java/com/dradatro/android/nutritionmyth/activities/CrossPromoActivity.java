/*
 * Shows the cross-promotion screen. onCreate inflates its layout, locks phones to portrait and
 * sets up an action bar with an up button. It then builds the cross-promo view model through the
 * NutritionMythViewModel singleton and logs a screen view. The up button behaves like the back
 * key.
 */
package com.dradatro.android.nutritionmyth.activities;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.tracking.AnalyticsTracker;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;

public class CrossPromoActivity extends DradatroBaseFragmentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_cross_promo);
		// Tablets keep free rotation; only devices whose isTablet resource is false are locked to
		// portrait.
		if(!getResources().getBoolean(R.bool.isTablet))
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    ActionBar actionBar = getActionBar();

	    actionBar.setDisplayUseLogoEnabled(false);
	    actionBar.setDisplayShowTitleEnabled(true);
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    actionBar.setHomeButtonEnabled(true);

	    actionBar.setIcon(R.drawable.ic_launcher_white);
		actionBar.setTitle(R.string.flavor_name);

		NutritionMythViewModel.getInstance().createCrossPromoViewModel(this);
        AnalyticsTracker.getInstance().trackScreen(this,"cross_promo");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result;
		switch (item.getItemId())
		{
			// Up is handled as back, so it returns to whatever screen opened this one instead of
			// starting a parent activity.
			case android.R.id.home:
				super.onBackPressed();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
