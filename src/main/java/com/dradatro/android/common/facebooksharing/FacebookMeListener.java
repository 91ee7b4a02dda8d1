/*
 * On a successful profile request, shows the Facebook user's first and last name, joined by a
 * space, in the sharing fragment; on a failure with any status code, hides that name view.
 */
package com.dradatro.android.common.facebooksharing;

import android.view.View;

import com.dradatro.android.interfaces.FacebookAppInterface;
import com.dradatro.android.interfaces.FacebookMeResponse;

class FacebookMeListener implements FacebookAppInterface.MeResponseListener {

    final SharingFragment fragment;

    FacebookMeListener(SharingFragment sharingFragment) {
        this.fragment = sharingFragment;
    }

    @Override
    public void onSuccess(FacebookMeResponse facebookMeResponse) {
        fragment.facebookUserName.setVisibility(View.VISIBLE);
        fragment.facebookUserName.setText(String.format("%s %s", facebookMeResponse.getFirstName(), facebookMeResponse.getLastName()));
    }

    @Override
    public void onError(int statusCode) {
        fragment.facebookUserName.setVisibility(View.GONE);
    }

}
