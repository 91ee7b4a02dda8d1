/*
 * Touch listener that returns true for every event, so the view it is attached to consumes all
 * touches and nothing reaches the views below it.
 */
package com.dradatro.android.common.ui.activities;

import android.view.MotionEvent;
import android.view.View;

class BaseLoginTouchListener implements View.OnTouchListener {
    final BaseLoginActivity activity;

    BaseLoginTouchListener(final BaseLoginActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(final View v, final MotionEvent event)
    {
        return true;
    }
}
