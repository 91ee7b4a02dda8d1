package com.dradatro.android.common.facebooksharing;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {

    final SharingFragment fragment;

    CollapseClickListener(SharingFragment sharingFragment) {
        this.fragment = sharingFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.expandButton.setVisibility(View.GONE);
        fragment.expandOverlay.setVisibility(View.GONE);
        // -2 is WRAP_CONTENT, so the collapsed container grows to its full content height once the
        // expand controls are hidden.
        fragment.contentContainer.getLayoutParams().height = -2;
    }

}
