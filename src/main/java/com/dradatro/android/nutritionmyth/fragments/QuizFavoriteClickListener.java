/*
 * Toggles the fragment's favorite flag on each tap and persists the new value through the
 * fragment's FavoriteUpdateTask.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.view.View;

/**
 * Flips the flag first, then saves 1 or 0 in the background. Each tap starts its own task.
 */
class QuizFavoriteClickListener implements View.OnClickListener {
    final QuizDetailFragment fragment;

    QuizFavoriteClickListener(QuizDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.isFavorite = !fragment.isFavorite;
        // Creating the inner task needs the fragment instance; the flag maps true to 1 and false
        // to 0.
        fragment.new FavoriteUpdateTask().execute(fragment.isFavorite ? 1 : 0);
    }
}
