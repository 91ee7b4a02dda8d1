/*
 * Click handler that opens the terms-of-service screen on top of the benefits activity, which is
 * not finished and so stays underneath.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.view.View;

class BenefitsTermsClickListener implements View.OnClickListener {
    final RegistrationBenefitsActivity activity;

    BenefitsTermsClickListener(final RegistrationBenefitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity, TermsOfServiceActivity.class);
        activity.startActivity(i);
    }
}
