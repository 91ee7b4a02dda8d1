package com.dradatro.android.common.ui.activities;

class ShowProgressRunnable implements Runnable {
    final BaseLoginActivity activity;

    ShowProgressRunnable(BaseLoginActivity baseLoginActivity) {
        this.activity = baseLoginActivity;
    }

    @Override
    public void run() {
        if (this.activity.progressOverlay != null) {
            this.activity.progressOverlay.setVisibility(0);
            this.activity.progressIndicator.setVisibility(0);
        }
        this.activity.viewPager.lock();
    }
}
