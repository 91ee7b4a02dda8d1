/*
 * Handles a tap on the myth button by calling showAnswer with choseMyth true and restoring false,
 * passing whether the statement really is a fact.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.view.View;

class MythChoiceClickListener implements View.OnClickListener {
    final QuizDetailFragment fragment;
    final boolean isFact;

    MythChoiceClickListener(QuizDetailFragment fragment, boolean isFact) {
        this.fragment = fragment;
        this.isFact = isFact;
    }

    @Override
    public void onClick(View v) {
        fragment.showAnswer(isFact, true, false);
    }
}
