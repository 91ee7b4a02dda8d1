/*
 * Handles a tap on the fact button by calling showAnswer with choseMyth false and restoring false,
 * passing whether the statement really is a fact.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.view.View;

class FactChoiceClickListener implements View.OnClickListener {
    final QuizDetailFragment fragment;
    final boolean isFact;

    FactChoiceClickListener(QuizDetailFragment fragment, boolean isFact) {
        this.fragment = fragment;
        this.isFact = isFact;
    }

    @Override
    public void onClick(View v) {
        fragment.showAnswer(isFact, false, false);
    }
}
