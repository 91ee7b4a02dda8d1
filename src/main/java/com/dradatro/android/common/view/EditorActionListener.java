/*
 * Handles editor actions from the query field. Only the search action is acted on: it submits the
 * query and reports the action as consumed.
 */
package com.dradatro.android.common.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

    final DradatroSearchView searchView;

    EditorActionListener(DradatroSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search key press -- execute query.
        boolean actionSearch = (actionId == EditorInfo.IME_ACTION_SEARCH);
        if (actionSearch) {
            searchView.submitQuery();
        }
        // Returning false for every other action, such as IME_NULL from a hardware Enter, leaves
        // that action to the field's default handling.
        return actionSearch;
    }

}
