/*
 * Tints the image with a single colour on demand: each setter stores its value and then reapplies
 * or clears the filter, so the two setters can be called in either order.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can tint its image with one fill colour.
 */
public class ColoredImageView extends ImageView {

    private boolean doColorFill;
    private int fillColor;

    public ColoredImageView(Context context) {
        super(context);
    }

    public ColoredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDoColorFill(boolean doColorFill) {
        this.doColorFill = doColorFill;
        applyFill();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        applyFill();
    }

    private void applyFill() {
        if (doColorFill) {
            // SRC_IN keeps the image's alpha and replaces its colour, which leaves a silhouette in
            // fillColor. fillColor starts at 0, fully transparent, so turning the fill on before
            // setting a colour makes the image vanish.
            setColorFilter(fillColor, PorterDuff.Mode.SRC_IN);
        } else {
            clearColorFilter();
        }
    }
}
