/*
 * When run, this task calls refreshState on the search view, so a state refresh can be posted to
 * run later.
 */
package com.dradatro.android.common.view;

class SearchViewRunnable implements Runnable {

    final DradatroSearchView searchView;

    SearchViewRunnable(DradatroSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void run() {
        searchView.refreshState();
    }
}
