/*
 * Copies each frame's animated alpha from a ValueAnimator onto seven views of a
 * QuizDetailFragment, so they all fade in step.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.ValueAnimator;

class FadeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final QuizDetailFragment fragment;

    FadeAnimatorListener(QuizDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs an animator built with float values, such as ValueAnimator.ofFloat; any
        // other value type throws ClassCastException.
        float alpha = (Float) valueAnimator.getAnimatedValue();

        fragment.nextView.setAlpha(alpha);
        fragment.nextButton.setAlpha(alpha);
        fragment.descriptionSolutionTipView.setAlpha(alpha);

        fragment.badgeImage.setAlpha(alpha);
        fragment.crossSellImage.setAlpha(alpha);
        fragment.crossSellText.setAlpha(alpha);

        fragment.favoriteButton.setAlpha(alpha);
    }
}
