/*
 * Draws one filled segment of a line, with the width divided evenly by the pager's page count, and
 * moves it as pages scroll. setViewPager installs this view as the pager's page listener. Each
 * page event then updates position and offset, triggers a redraw and is forwarded unchanged to the
 * outside listener, if one is set.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line under a ViewPager whose marked segment follows the current page. It listens to the pager
 * and passes each page event on to the listener set with setOnPageChangeListener.
 */
public class IndicatorLineView extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int position;
    private float offset;

    public IndicatorLineView(Context context) {
        this(context, null);
    }

    public IndicatorLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // This replaces any listener already set on the pager, so other code must register through
        // this view to keep getting page events.
        pager.setOnPageChangeListener(this);
        // Read now so the segment is in place before the first scroll event arrives.
        position = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        listener = pageChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No pager, no adapter or an empty adapter gives 0, and then nothing is drawn.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count > 0) {
            float segment = getWidth() / (float) count;
            // Example: 300 pixels and 3 pages give a segment of 100; at position 1 with offset 0.5
            // the rectangle spans 150 to 250.
            float left = (position + offset) * segment;
            canvas.drawRect(left, 0, left + segment, getHeight(), paint);
        }
    }

    @Override
    public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
        position = pagePosition;
        offset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(pagePosition, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int pagePosition) {
        position = pagePosition;
        // The offset is cleared so the segment sits exactly on the selected page.
        offset = 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(pagePosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
