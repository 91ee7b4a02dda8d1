/*
 * Keeps a view spinning. Each time a rotation ends, it starts another full 360-degree turn over
 * 20000 ms with itself as listener. The loop stops only once the activity is finishing.
 */
package com.dradatro.android.common.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class RotateAnimatorListener extends AnimatorListenerAdapter
{
    final PurchaseSuccessActivity activity;
    final View targetView;

    RotateAnimatorListener(final PurchaseSuccessActivity activity, final View targetView)
    {
        this.activity = activity;
        this.targetView = targetView;
    }

    public void onAnimationEnd(final Animator animation)
    {
        super.onAnimationEnd(animation);

        if (!activity.isFinishing())
        {
            targetView.animate().rotationBy(360).setDuration(20000).setListener(this).start();
        }
    }
}
