/*
 * Click listener bound to one sharing option; each click asks the sharing fragment to share
 * through that option.
 */
package com.dradatro.android.common.facebooksharing;

import android.view.View;

import com.dradatro.android.common.sharing.SharingOption;

class ShareClickListener implements View.OnClickListener {

    final SharingFragment fragment;
    final SharingOption provider;

    ShareClickListener(SharingFragment sharingFragment, SharingOption option) {
        this.fragment = sharingFragment;
        this.provider = option;
    }

    @Override
    public void onClick(View view) {
        fragment.share(provider);
    }

}
