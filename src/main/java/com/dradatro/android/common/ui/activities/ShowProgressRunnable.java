package com.dradatro.android.common.ui.activities;

class ShowProgressRunnable implements Runnable {
    final BaseLoginActivity activity;

    ShowProgressRunnable(BaseLoginActivity baseLoginActivity) {
        this.activity = baseLoginActivity;
    }

    @Override
    public void run() {
        if (this.activity.curtain != null) {
            this.activity.curtain.setVisibility(0);
            this.activity.progressBar.setVisibility(0);
        }
        this.activity.viewPager.lock();
    }
}
