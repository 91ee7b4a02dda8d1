/*
 * Click handler for SharingFragment's expand button. It hides the button and overlay and sets the
 * content container's height to WRAP_CONTENT, replacing the fixed collapsed height.
 */
package com.dradatro.android.common.facebooksharing;

import android.view.View;
import android.view.ViewGroup;

class ExpandClickListener implements View.OnClickListener {

    /**
     * Reads the fragment's package-visible view fields, so onCreateView must have set them before
     * a click.
     */
    final SharingFragment fragment;

    ExpandClickListener(SharingFragment sharingFragment) {
        this.fragment = sharingFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.expandButton.setVisibility(View.GONE);
        fragment.expandOverlay.setVisibility(View.GONE);
        // The collapsed container grows to its full content height once the expand controls are
        // hidden.
        fragment.contentContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

}
