/*
 * Activity that adds a QuizPagerFragment to the content view on first creation, built from the two
 * intent extras. It hands the share clicks to that fragment and records statistics when the user
 * goes back.
 */
package com.dradatro.android.nutritionmyth.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.nutritionmyth.contentprovider.NutritionMythDb;
import com.dradatro.android.nutritionmyth.fragments.QuizPagerFragment;
import com.dradatro.android.nutritionmyth.pro.R;

/**
 * Quiz screen. It hosts the quiz pager; the notification passes the statement to start with and
 * the action taken on it, the main screen passes neither (the first page then opens with its timer
 * running, action 10). Leaving it with back counts a canceled quiz.
 */
public class QuizPagerActivity extends DradatroBaseFragmentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Phones are locked to portrait; tablets keep any orientation.
		if(!getResources().getBoolean(R.bool.isTablet))
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// A recreated activity gets its fragment back from the fragment manager.
		if(savedInstanceState == null)
		{
			// Without extras the statement id is 0 and the action is 10.
			long specificStatementId = getIntent().getLongExtra("specificStatementId", 0);
			int startQuizAction = getIntent().getIntExtra("startQuizAction", 10);
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, QuizPagerFragment.newInstance(specificStatementId, startQuizAction))
					.commit();
		}
	}

	/**
	 * The share buttons of the quiz page (android:onClick) reach the current page through the
	 * pager's forwarders.
	 */
	public void shareOnFacebook(View view)
	{
		getQuizPager().shareOnFacebook();
	}

	public void shareOnTwitter(View view)
	{
		getQuizPager().shareOnTwitter();
	}

	public void shareOnGplus(View view)
	{
		getQuizPager().shareOnGplus();
	}

	public void shareByIntent(View view)
	{
		getQuizPager().shareByIntent();
	}

	private QuizPagerFragment getQuizPager()
	{
		// The pager is found by its container id, android.R.id.content, where onCreate added it.
		return (QuizPagerFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	@Override
	public void onBackPressed()
	{
		// The statistics are written before super.onBackPressed, so they are stored before the
		// activity finishes.
		NutritionMythDb.insertOrUpdateStatisticsUser(getContentResolver(), false, true);
		super.onBackPressed();
	}
}
