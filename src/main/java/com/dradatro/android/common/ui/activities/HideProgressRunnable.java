package com.dradatro.android.common.ui.activities;

class HideProgressRunnable implements Runnable {
    final BaseLoginActivity activity;

    HideProgressRunnable(BaseLoginActivity baseLoginActivity) {
        this.activity = baseLoginActivity;
    }

    @Override
    public void run() {
        if (this.activity.progressOverlay != null) {
            this.activity.progressOverlay.setVisibility(8);
            this.activity.progressIndicator.setVisibility(8);
        }
        this.activity.viewPager.unlock();
    }
}
