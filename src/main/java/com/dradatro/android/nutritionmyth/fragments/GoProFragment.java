/*
 * Shows the upgrade screen by binding an inflated layout to the shared view model's go-pro child
 * model, and keeps that model's market link current. onCreateView creates the child model before
 * binding, so the getGoProViewModel call in onResume, which the lifecycle runs after view
 * creation, finds it.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.common.util.tracking.AnalyticsTracker;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.util.GoProUrlHelper;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;

import gueei.binding.Binder;

public class GoProFragment extends BaseNutritionFragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        NutritionMythViewModel.getInstance().createGoProViewModel(getActivity());
        View rootView = Binder.inflateView(getActivity(), R.layout.fragment_go_pro, container, false);
        // The bound view replaces the inflated local one and is what the fragment returns and
        // keeps in the field.
        this.rootView = Binder.bindView(getActivity(), rootView, NutritionMythViewModel.getInstance().getGoProViewModel());

        AnalyticsTracker.getInstance().trackScreen(this.getActivity(), "go_pro");
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The link is rebuilt with this screen's source tag on every return to the foreground.
        String marketUrl = GoProUrlHelper.buildProUrl(getActivity(), "gopro_main_fragment");
        NutritionMythViewModel.getInstance().getGoProViewModel().setMarketUrl(marketUrl);
    }
}
