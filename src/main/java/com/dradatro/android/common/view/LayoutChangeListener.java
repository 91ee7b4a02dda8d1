/*
 * Registered with a ViewTreeObserver, this listener calls handleGlobalLayout after every global
 * layout pass and keeps a reference to the search view until it is removed.
 */
package com.dradatro.android.common.view;

import android.view.ViewTreeObserver;

/**
 * Forwards global layout changes to the {@link DradatroSearchView}.
 */
class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final DradatroSearchView searchView;

    LayoutChangeListener(DradatroSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onGlobalLayout() {
        searchView.handleGlobalLayout();
    }

}
