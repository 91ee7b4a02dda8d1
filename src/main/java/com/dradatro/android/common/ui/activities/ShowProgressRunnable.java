/*
 * Shows the curtain and the progress bar over the login screen and locks the view pager so pages
 * can't change meanwhile; HideProgressRunnable reverses it.
 */
package com.dradatro.android.common.ui.activities;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    final BaseLoginActivity activity;

    ShowProgressRunnable(BaseLoginActivity baseLoginActivity) {
        this.activity = baseLoginActivity;
    }

    @Override
    public void run() {
        // If there is no curtain, only the pager is locked.
        if (this.activity.curtain != null) {
            this.activity.curtain.setVisibility(View.VISIBLE);
            this.activity.progressBar.setVisibility(View.VISIBLE);
        }
        this.activity.viewPager.lock();
    }
}
