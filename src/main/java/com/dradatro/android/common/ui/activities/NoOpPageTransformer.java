/*
 * A ViewPager page transformer that changes nothing on any page, so pages keep their plain sliding
 * position while scrolling.
 */
package com.dradatro.android.common.ui.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

class NoOpPageTransformer implements ViewPager.PageTransformer {
    final BaseLoginActivity activity;

    NoOpPageTransformer(BaseLoginActivity baseLoginActivity) {
        this.activity = baseLoginActivity;
    }

    @Override
    public void transformPage(View view, float position) {
    }
}
