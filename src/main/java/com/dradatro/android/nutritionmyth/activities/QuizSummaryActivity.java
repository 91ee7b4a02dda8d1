/*
 * Activity that puts a QuizSummaryFragment into the content view on first creation, passing the
 * intent's four counts, and titles the action bar with the app name.
 */
package com.dradatro.android.nutritionmyth.activities;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.nutritionmyth.fragments.QuizSummaryFragment;
import com.dradatro.android.nutritionmyth.pro.R;

/**
 * Result screen of a finished quiz. It hosts the summary with the counts and points the quiz
 * passes as extras.
 */
public class QuizSummaryActivity extends DradatroBaseFragmentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Phones are locked to portrait; tablets keep any orientation.
		if(!getResources().getBoolean(R.bool.isTablet))
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActionBar actionBar = getActionBar();
		// getActionBar returns null when the theme has no action bar.
		if(actionBar != null)
			actionBar.setTitle(R.string.flavor_name);

		// Adding only when savedInstanceState is null keeps a recreation from stacking a second
		// summary, because the restored one is reused.
		if(savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, QuizSummaryFragment.newInstance(
							getIntent().getIntExtra("answersCorrect", 0),
							getIntent().getIntExtra("answersWrong", 0),
							getIntent().getIntExtra("points", 0),
							getIntent().getIntExtra("pointsBonus", 0)))
					.commit();
		}
	}
}
