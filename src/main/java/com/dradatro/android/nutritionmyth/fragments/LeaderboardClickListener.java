/*
 * Opens the leaderboard screen from the quiz summary button.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.content.Intent;
import android.view.View;

import com.dradatro.android.nutritionmyth.activities.NutritionLeaderboardActivity;

class LeaderboardClickListener implements View.OnClickListener {

	final QuizSummaryFragment fragment;

	LeaderboardClickListener(QuizSummaryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(fragment.getActivity(), NutritionLeaderboardActivity.class);
		fragment.getActivity().startActivity(i);
		// Finishing the hosting activity after starting the leaderboard takes the summary off the
		// activity stack, so Back from the leaderboard does not return to it.
		fragment.getActivity().finish();
	}

}
