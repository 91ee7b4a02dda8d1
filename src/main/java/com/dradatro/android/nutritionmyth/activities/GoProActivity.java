/*
 * Shows the upgrade screen for the paid version. onCreate sets up the layout, the orientation and
 * an action bar with an up button. It then builds a store URL from the optional origin extra and
 * hands it to the go-pro view model. The up button acts as back.
 */
package com.dradatro.android.nutritionmyth.activities;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.util.GoProUrlHelper;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;

public class GoProActivity extends DradatroBaseFragmentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_go_pro);
		if(!getResources().getBoolean(R.bool.isTablet))
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    ActionBar actionBar = getActionBar();

	    actionBar.setDisplayUseLogoEnabled(false);
	    actionBar.setDisplayShowTitleEnabled(true);
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    actionBar.setHomeButtonEnabled(true);

	    actionBar.setIcon(R.drawable.ic_launcher_white);
		actionBar.setTitle(R.string.flavor_name);

		String marketUrl = "";
		// Callers may pass an origin extra; when the intent or the extra is absent, the literal
		// undefined is passed instead. NavigatorActivity and NutritionLeaderboardActivity both
		// launch this screen without the extra, so they land in the else branch.
		if(getIntent() != null && getIntent().hasExtra("origin"))
		{
			marketUrl = GoProUrlHelper.buildProUrl(this, getIntent().getExtras().getString("origin"));
		}
		else
		{
			marketUrl = GoProUrlHelper.buildProUrl(this, "undefined");
		}

		NutritionMythViewModel.getInstance().createGoProViewModel(this);
		// Set right after createGoProViewModel, so the URL is stored on the model built in the
		// previous line.
		NutritionMythViewModel.getInstance().getGoProViewModel().setMarketUrl(marketUrl);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result;
		switch (item.getItemId())
		{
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
