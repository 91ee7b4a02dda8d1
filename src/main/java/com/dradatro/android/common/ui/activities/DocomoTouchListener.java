/*
 * Touch listener that returns true for each event, so the view's own touch handling and any views
 * below never receive them.
 */
package com.dradatro.android.common.ui.activities;

import android.view.MotionEvent;
import android.view.View;

class DocomoTouchListener implements View.OnTouchListener {

    final DocomoAuthActivity activity;

    DocomoTouchListener(final DocomoAuthActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(final View v, final MotionEvent event)
    {
        // consume all touch events
        return true;
    }
}
