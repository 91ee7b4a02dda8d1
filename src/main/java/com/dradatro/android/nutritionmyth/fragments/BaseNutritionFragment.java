/*
 * Common base for the app's nutrition fragments; both overrides only call the superclass, so
 * subclasses inherit plain support Fragment behaviour.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseNutritionFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
