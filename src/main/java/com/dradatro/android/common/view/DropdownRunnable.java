/*
 * Posted task that opens the search view's suggestion drop-down. It does nothing when no activity
 * was given or the activity is already finishing.
 */
package com.dradatro.android.common.view;

import android.app.Activity;

class DropdownRunnable implements Runnable {

    final DradatroSearchView searchView;
    final Activity activity;

    DropdownRunnable(DradatroSearchView searchView, Activity activity) {
        this.searchView = searchView;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity != null && !activity.isFinishing()) {
            searchView.queryTextView.showDropDown();
        }
    }

}
