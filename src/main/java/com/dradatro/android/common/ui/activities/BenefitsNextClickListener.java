/*
 * Click handler that moves the registration benefits screen to its next page by calling
 * goToNextPage on the activity it was built with.
 */
package com.dradatro.android.common.ui.activities;

import android.view.View;

class BenefitsNextClickListener implements View.OnClickListener {
    final RegistrationBenefitsActivity activity;

    BenefitsNextClickListener(final RegistrationBenefitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goToNextPage();
    }
}
