/*
 * Opens the cross-selling link for one cross-sell id when tapped: ImageHelper.getCrossSellingUrl
 * builds the URL and IntentUtils.openUrl opens it, both using the fragment's current activity.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.view.View;

import com.dradatro.android.nutritionmyth.util.ImageHelper;
import com.dradatro.android.nutritionmyth.util.IntentUtils;

class CrossSellClickListener implements View.OnClickListener {
    final QuizDetailFragment fragment;
    final int crossSellId;

    CrossSellClickListener(QuizDetailFragment fragment, int crossSellId) {
        this.fragment = fragment;
        this.crossSellId = crossSellId;
    }

    @Override
    public void onClick(View v) {
        IntentUtils.openUrl(
                fragment.getActivity(),
                ImageHelper.getCrossSellingUrl(
                        fragment.getActivity(),
                        crossSellId));
    }
}
