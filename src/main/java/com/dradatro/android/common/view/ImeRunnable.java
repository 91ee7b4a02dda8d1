/*
 * Task that looks up the InputMethodManager from the search view's context and asks
 * DradatroSearchView.showSoftInput to show the keyboard, with flags 0.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ImeRunnable implements Runnable {

    final DradatroSearchView searchView;

    ImeRunnable(DradatroSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The lookup can return null, and in that case the task ends without showing anything.
        if (imm != null) {
            DradatroSearchView.showSoftInput(searchView, imm, 0);
        }
    }
}
