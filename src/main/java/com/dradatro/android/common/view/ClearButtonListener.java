/*
 * Click handler for the search view's clear button: it empties the query text, moves focus back to
 * the query field and calls setImeVisibility(true).
 */
package com.dradatro.android.common.view;

import android.view.View;

class ClearButtonListener implements View.OnClickListener {

    final DradatroSearchView searchView;

    ClearButtonListener(DradatroSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View view) {
        searchView.queryTextView.setText("");
        searchView.queryTextView.requestFocus();
        searchView.setImeVisibility(true);
    }

}
