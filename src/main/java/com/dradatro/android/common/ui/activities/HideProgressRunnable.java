package com.dradatro.android.common.ui.activities;

class HideProgressRunnable implements Runnable {
    final BaseLoginActivity activity;

    HideProgressRunnable(BaseLoginActivity baseLoginActivity) {
        this.activity = baseLoginActivity;
    }

    @Override
    public void run() {
        if (this.activity.curtain != null) {
            this.activity.curtain.setVisibility(8);
            this.activity.progressBar.setVisibility(8);
        }
        this.activity.viewPager.unlock();
    }
}
