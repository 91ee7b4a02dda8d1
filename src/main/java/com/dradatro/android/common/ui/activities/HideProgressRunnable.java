/*
 * Undoes ShowProgressRunnable: it hides the curtain and the progress bar and unlocks the view
 * pager so paging works again.
 */
package com.dradatro.android.common.ui.activities;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final BaseLoginActivity activity;

    HideProgressRunnable(BaseLoginActivity baseLoginActivity) {
        this.activity = baseLoginActivity;
    }

    @Override
    public void run() {
        // Without a curtain the progress bar is left alone, but the pager is still unlocked.
        if (this.activity.curtain != null) {
            this.activity.curtain.setVisibility(View.GONE);
            this.activity.progressBar.setVisibility(View.GONE);
        }
        this.activity.viewPager.unlock();
    }
}
