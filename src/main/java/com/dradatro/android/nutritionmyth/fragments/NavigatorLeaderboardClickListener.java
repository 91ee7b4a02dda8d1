/*
 * Opens the leaderboard for logged-in users and otherwise asks the navigator fragment to show its
 * login-required dialog.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.content.Intent;
import android.view.View;

import com.dradatro.android.nutritionmyth.activities.NutritionLeaderboardActivity;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;

class NavigatorLeaderboardClickListener implements View.OnClickListener {
	final NavigatorFragment fragment;

	NavigatorLeaderboardClickListener(NavigatorFragment fragment) {
		this.fragment = fragment;
	}

    @Override
	public void onClick(View view) {
		// Login state is read from the shared view model on each click, so a login made elsewhere
		// counts from the next click on.
		boolean loggedIn = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn();
		if(loggedIn){
			
			Intent intent = new Intent(this.fragment.getActivity(), NutritionLeaderboardActivity.class);
			// NutritionLeaderboardActivity reads the "type" extra; this listener always passes 2.
			intent.putExtra("type", 2);
			this.fragment.getActivity().startActivity(intent);
		} else {
			fragment.showLoginRequiredDialog();
		}
		
	}
}
