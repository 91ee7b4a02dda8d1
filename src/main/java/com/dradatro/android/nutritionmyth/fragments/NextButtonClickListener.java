/*
 * Forwards a tap on the next button to the fragment's target fragment, which must be a
 * QuizPagerFragment, by calling its onNextPressed.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.view.View;

class NextButtonClickListener implements View.OnClickListener {
    final QuizDetailFragment fragment;

    NextButtonClickListener(QuizDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((QuizPagerFragment)fragment.getTargetFragment()).onNextPressed();
    }
}
