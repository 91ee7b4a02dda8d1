/*
 * Item click handler for the suggestion list. It passes the adapter item at the clicked position
 * to the search view's suggestionListener.
 */
package com.dradatro.android.common.view;

import android.view.View;
import android.widget.AdapterView;

class SuggestionClickListener implements AdapterView.OnItemClickListener {

    final DradatroSearchView searchView;

    SuggestionClickListener(DradatroSearchView searchView) {
        this.searchView = searchView;
    }

    @SuppressWarnings("rawtypes")
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When no listener is set, the click is ignored; the clicked view and row id are never
        // used.
        if (searchView.suggestionListener != null) {
            searchView.suggestionListener.onSuggestionSelected(parent.getItemAtPosition(position));
        }
    }
}
