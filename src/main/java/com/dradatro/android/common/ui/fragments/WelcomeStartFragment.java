/*
 * A welcome pager page that shows a title and description from a TabInfo and nudges a swipe hint
 * sideways on a timer. onCreateView builds the hint animator and queues the first message to
 * AutoSwipeHandler. That handler replays the animator and requeues itself every 4.5 seconds.
 * onDestroyView clears the queue and cancels the animator, which ends the loop.
 */
package com.dradatro.android.common.ui.fragments;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.facebooksharing.base.BaseFragment;
import com.dradatro.android.common.model.TabInfo;

public class WelcomeStartFragment extends BaseFragment implements WelcomePageCallbacks {
    /**
     * Created with the fragment and shared with AutoSwipeHandler, which reaches swipeAnimator and
     * this handler through the fragment.
     */
    final Handler autoSwipeHandler = new AutoSwipeHandler(this);
    ObjectAnimator swipeAnimator;
    View swipeHintView;
    private boolean hasAdvanced = false;
    private TextView descriptionView;
    private TextView titleView;
    private TabInfo welcomeItem;

    public static WelcomeStartFragment newInstance(TabInfo tabInfo) {
        WelcomeStartFragment fragment = new WelcomeStartFragment();
        Bundle args = new Bundle();
        args.putSerializable("welcomeItem", tabInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.welcomeItem = (TabInfo) getArguments().getSerializable("welcomeItem");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing everything stops the handler from starting the animator again once the view is
        // gone; a null token matches every message and callback.
        this.autoSwipeHandler.removeCallbacksAndMessages(null);
        this.swipeAnimator.cancel();
    }

    @Override
    @SuppressLint({"NewApi"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(CommonResources.layout.fragment_welcome_start, container, false);
        this.titleView = (TextView) rootView.findViewById(CommonResources.id.fragment_welcome_start_title);
        this.descriptionView = (TextView) rootView.findViewById(CommonResources.id.fragment_welcome_start_description);
        this.swipeHintView = rootView.findViewById(CommonResources.id.fragment_welcome_start_swipe_hint);
        this.titleView.setText(this.welcomeItem.titleResId);
        this.descriptionView.setText(this.welcomeItem.iconResId);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new WelcomeStartLayoutListener(this, rootView));
        // Moves the hint 50 px left and back over 1200 ms, with a slight overshoot from the
        // interpolator at tension 0.3.
        this.swipeAnimator = ObjectAnimator.ofFloat(this.swipeHintView, "translationX", 0.0f, -50.0f, 0.0f);
        this.swipeAnimator.setDuration(1200);
        this.swipeAnimator.setInterpolator(new OvershootInterpolator(0.3f));
        // Must come after the animator is created, because the handler starts swipeAnimator when
        // this message arrives 4500 ms later.
        this.autoSwipeHandler.sendEmptyMessageDelayed(0, 4500);
        return rootView;
    }

    @Override
    public void onPageSelected() {
        getTracker().trackScreen(this.welcomeItem.tag);
        if (!this.hasAdvanced) {
            this.hasAdvanced = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float offset) {
    }
}
