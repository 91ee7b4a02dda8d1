/*
 * Runs after attach has returned: it makes the banner image visible and then calls notifyLoaded on
 * the QuizBannerAd.
 */
package com.dradatro.android.nutritionmyth.ads;

import android.view.View;
import android.widget.ImageView;

class ShowBannerTask implements Runnable {
    final QuizBannerAd banner;
    final ImageView view;

    ShowBannerTask(QuizBannerAd banner, ImageView view) {
        this.banner = banner;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
        banner.notifyLoaded();
    }
}
