/*
 * Closes RegistrationBenefitsActivity: it returns a canceled result that names the screen being
 * viewed, then leaves as if Back were pressed.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class RegistrationBenefitsClickListener implements View.OnClickListener {
    final RegistrationBenefitsActivity activity;

    RegistrationBenefitsClickListener(RegistrationBenefitsActivity registrationBenefitsActivity) {
        this.activity = registrationBenefitsActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // SCREEN_NAMES is indexed by the pager's current item, so it needs one entry per page.
        intent.putExtra("last_shown_screen", RegistrationBenefitsActivity.SCREEN_NAMES[this.activity.viewPager.getCurrentItem()]);
        this.activity.setResult(Activity.RESULT_CANCELED, intent);
        this.activity.onBackPressed();
    }
}
