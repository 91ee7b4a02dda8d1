/*
 * Drives one QuizDetailFragment's reveal animation. At the start it makes the next controls,
 * solution tip, badge and cross-sell views visible, refreshes the favorite button and shows the
 * host's action bar; at the end it starts the next button's pulse animator.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.Animator;
import android.view.View;

import com.dradatro.android.nutritionmyth.activities.QuizPagerActivity;

class QuizAnimatorListener implements Animator.AnimatorListener {

    final QuizDetailFragment fragment;

    QuizAnimatorListener(QuizDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.nextView.setVisibility(View.VISIBLE);
        fragment.nextButton.setVisibility(View.VISIBLE);
        fragment.descriptionSolutionTipView.setVisibility(View.VISIBLE);
        fragment.badgeImage.setVisibility(View.VISIBLE);
        fragment.crossSellImage.setVisibility(View.VISIBLE);
        fragment.crossSellText.setVisibility(View.VISIBLE);
        fragment.updateFavoriteButton();

        // Skips the action bar while detached; the cast assumes the host is a QuizPagerActivity.
        if(fragment.getActivity() != null) {
            ((QuizPagerActivity)fragment.getActivity()).getActionBar().show();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        //start the pulse-animation for the  next button
        fragment.nextPulseAnimator.start();

    }
    /**
     * Nothing extra happens here; a cancelled Animator still calls onAnimationEnd afterward, so
     * the pulse starts anyway.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }
    @Override
    public void onAnimationRepeat(Animator animation) {
    }
};
