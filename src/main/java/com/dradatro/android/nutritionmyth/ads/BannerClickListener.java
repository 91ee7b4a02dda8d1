/*
 * Click handler for the default quiz banner image: each tap opens the promotion tagged "banner"
 * using the clicked view's context.
 */
package com.dradatro.android.nutritionmyth.ads;

import android.view.View;

import com.dradatro.android.nutritionmyth.util.PromotionUtil;

class BannerClickListener implements View.OnClickListener {
    final QuizBannerAd banner;

    BannerClickListener(QuizBannerAd banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        PromotionUtil.openPromotion(view.getContext(), "banner");
    }
}
