/*
 * Adds a lock switch to ViewPager. While locked, both touch hooks return false without calling the
 * superclass, so the pager neither takes touches away from its pages nor drags in response to
 * them.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; pages then change only through setCurrentItem.
 */
public class DradatroViewPager extends ViewPager {

    private boolean locked;

    public DradatroViewPager(Context context) {
        super(context);
    }

    public DradatroViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void lock() {
        locked = true;
    }

    public void unlock() {
        locked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // && short-circuits, so a locked pager never hands the event to ViewPager and its drag
        // tracking never sees the gesture.
        return !locked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !locked && super.onTouchEvent(event);
    }
}
