/*
 * Draws three strings on one shared baseline: a description, a value and a unit, each with its own
 * Paint so size, colour and typeface can differ. Setters store text or style, recompute the cached
 * TextMetrics through updateMetrics and request a redraw. onMeasure adds up the widths and sets
 * each string's x and baseline from the gravity, and onDraw only paints at those cached positions.
 * Positions therefore change only after a measure pass. The three ViewAttribute fields expose the
 * strings to the gueei binding library through createViewAttribute.
 */
package com.dradatro.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dradatro.android.common.CommonResources.Dimens;
import com.dradatro.android.common.CommonResources.Styleables;

import gueei.binding.IBindableView;
import gueei.binding.ViewAttribute;

public class UnitTextView extends TextView implements IBindableView<UnitTextView> {

    /**
     * These are the values accepted by setOrientation and the orientation styleable attribute.
     */
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;

    /**
     * onMeasure compares gravity with these constants using ==, so only an exact match counts. For
     * example, LEFT|CENTER_VERTICAL matches none of them and leaves every x unchanged, at 0 for a
     * new view.
     */
    public static final int GRAVITY_LEFT = Gravity.LEFT | Gravity.TOP;
    public static final int GRAVITY_RIGHT = Gravity.RIGHT | Gravity.TOP;
    public static final int GRAVITY_CENTER = Gravity.CENTER;
    public static final int GRAVITY_FILL = Gravity.FILL;

    /**
     * The constructor replaces these empty defaults with styleable strings, and an absent
     * attribute gives null. A null string is skipped in measuring and drawing.
     */
    private String description = "";
    private String value = "";
    private String unit = "";

    private Paint descriptionPaint;
    private Paint valuePaint;
    private Paint unitPaint;

    private Typeface robotoLightTypeface;
    private Typeface robotoCondensedTypeface;

    private boolean useRobotoFont = false;

    private float defaultGap = 0;

    private int orientation = ORIENTATION_HORIZONTAL;
    private int gravity = Gravity.LEFT;

    private TextMetrics descriptionMetrics = new TextMetrics();
    private TextMetrics valueMetrics = new TextMetrics();
    private TextMetrics unitMetrics = new TextMetrics();

    /**
     * Each cached height is the font's interline spacing times spacingMultiplier plus spacingAdd.
     * No method changes these two fields, so the height equals the spacing.
     */
    private float spacingMultiplier = 1.0f;
    private float spacingAdd = 0.0f;

    /**
     * Per-string cache: updateMetrics fills width, height and textSize, and onMeasure fills x and
     * baseline.
     */
    private class TextMetrics {

        public float x;
        public float baseline;
        public float width;
        public float height;
        public float textSize;

        public TextMetrics() {

        }
    }

    /**
     * Each attribute is created once per view and always returned by createViewAttribute; this
     * view is passed as both the owner and the bound view.
     */
    private ViewAttribute<UnitTextView, Object> descriptionAttribute = new DescriptionAttribute(this, Object.class, this, "description");

    private ViewAttribute<UnitTextView, Object> valueAttribute = new ValueAttribute(this, Object.class, this, "value");

    private ViewAttribute<UnitTextView, Object> unitAttribute = new UnitAttribute(this, Object.class, this, "unit");

    public UnitTextView(Context context) {
        this(context, null);
    }

    public UnitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyle is used only when reading this view's styleable attributes and is not passed on to
     * the TextView constructor.
     */
    public UnitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        // These are read from the TextView's own parsed attributes before anything here changes
        // them, and they serve as fallbacks for the three sizes and colours.
        int defaultTextSize = (int) getTextSize();
        int defaultTextColor = getTextColors().getDefaultColor();
        // Clearing RELATIVE_LAYOUT_DIRECTION turns START into LEFT and END into RIGHT. For
        // example, START|TOP becomes LEFT|TOP, which equals GRAVITY_LEFT.
        gravity = getGravity() & ~Gravity.RELATIVE_LAYOUT_DIRECTION;

        // init must come before the setters below, because each setter uses the paints that init
        // creates.
        init(context);

        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.UnitTextView, defStyle, 0);

        try {
            setOrientation(array.getInt(Styleables.UnitTextView_orientation, orientation));

            // getString returns null for an absent attribute, so any of the three strings can
            // become null here.
            setDescription(array.getString(Styleables.UnitTextView_description));
            setValue(array.getString(Styleables.UnitTextView_value));
            setUnit(array.getString(Styleables.UnitTextView_unit));

            // Each size and colour setter reruns updateMetrics, so the cache only reflects the
            // final state after the last call.
            setDescriptionTextSize(array.getDimensionPixelSize(Styleables.UnitTextView_textSizeDescription, defaultTextSize));
            setValueTextSize(array.getDimensionPixelSize(Styleables.UnitTextView_textSizeValue, defaultTextSize));
            setUnitTextSize(array.getDimensionPixelSize(Styleables.UnitTextView_textSizeUnit, defaultTextSize));

            setDescriptionTextColor(array.getColor(Styleables.UnitTextView_textColorDescription, defaultTextColor));
            setValueTextColor(array.getColor(Styleables.UnitTextView_textColorValue, defaultTextColor));
            setUnitTextColor(array.getColor(Styleables.UnitTextView_textColorUnit, defaultTextColor));

            // The font is set last so the final metrics are measured with the chosen typeface.
            setUseRobotoFont(array.getBoolean(Styleables.UnitTextView_useRobotoFont, useRobotoFont));
        } finally {
            // Recycling in finally releases the TypedArray even when a setter throws.
            array.recycle();
        }

        // This keeps onDraw in the draw pass so the three strings are painted.
        setWillNotDraw(false);
    }

    /**
     * Calling init again replaces all three paints, which drops any size, colour or typeface set
     * earlier.
     */
    public void init(Context context) {
        this.defaultGap = getResources().getDimensionPixelSize(Dimens.default_gap);

        descriptionPaint = new Paint();
        // Anti-aliasing smooths glyph edges, and linear text keeps glyph positions unrounded.
        descriptionPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);

        valuePaint = new Paint();
        valuePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);

        unitPaint = new Paint();
        unitPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Changing orientation only redraws; the positions stay as they were until the next measure
     * pass.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }

    public String getDescription() {
        return description;
    }

    /**
     * requestLayout is needed because the text width changed and x positions are computed only in
     * onMeasure. invalidate then repaints.
     */
    public void setDescription(String description) {
        this.description = description;
        updateMetrics();
        requestLayout();
        invalidate();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        updateMetrics();
        requestLayout();
        invalidate();
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        updateMetrics();
        requestLayout();
        invalidate();
    }

    public float getDescriptionTextSize() {
        return descriptionPaint.getTextSize();
    }

    /**
     * The new size changes the width, height and textSize cached for the baseline.
     */
    public void setDescriptionTextSize(float txtSize) {
        descriptionPaint.setTextSize(txtSize);
        updateMetrics();
        invalidate();
    }

    public float getValueTextSize() {
        return valuePaint.getTextSize();
    }

    public void setValueTextSize(float txtSize) {
        valuePaint.setTextSize(txtSize);
        updateMetrics();
        invalidate();
    }

    public float getUnitTextSize() {
        return unitPaint.getTextSize();
    }

    public void setUnitTextSize(float txtSize) {
        unitPaint.setTextSize(txtSize);
        updateMetrics();
        invalidate();
    }

    public void setDescriptionTextColor(int color) {
        descriptionPaint.setColor(color);
        invalidate();
    }

    public void setValueTextColor(int color) {
        valuePaint.setColor(color);
        invalidate();
    }

    public void setUnitTextColor(int color) {
        unitPaint.setColor(color);
        invalidate();
    }

    /**
     * In the layout editor no fonts are loaded. Otherwise each true call loads both fonts from
     * assets, giving the value the light face and the description and unit the condensed face.
     * Passing false keeps whatever typefaces the paints already have.
     */
    public void setUseRobotoFont(boolean useRobotoFont) {
        this.useRobotoFont = useRobotoFont;

        if (!isInEditMode() && useRobotoFont) {
            robotoLightTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
            robotoCondensedTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/RobotoCondensed-Regular.ttf");

            descriptionPaint.setTypeface(robotoCondensedTypeface);
            valuePaint.setTypeface(robotoLightTypeface);
            unitPaint.setTypeface(robotoCondensedTypeface);
        }

        updateMetrics();
        invalidate();
    }

    /**
     * measureText gives the advance width. getFontMetricsInt(null) gives the font's interline
     * spacing as an int, which is then scaled into the height. A null string gets zero width and
     * height but keeps its previous textSize.
     */
    private void updateMetrics() {
        Rect textBounds = new Rect();

        // calculate metrics for all text elements
        if (description != null) {
            descriptionPaint.getTextBounds(description, 0, description.length(), textBounds);

            descriptionMetrics.width = descriptionPaint.measureText(description);
            descriptionMetrics.height = descriptionPaint.getFontMetricsInt(null) * spacingMultiplier + spacingAdd;
            descriptionMetrics.textSize = descriptionPaint.getTextSize();
        } else {
            descriptionMetrics.width = 0.0f;
            descriptionMetrics.height = 0.0f;
        }

        if (value != null) {
            valuePaint.getTextBounds(value, 0, value.length(), textBounds);

            valueMetrics.width = valuePaint.measureText(value);
            valueMetrics.height = valuePaint.getFontMetricsInt(null) * spacingMultiplier + spacingAdd;
            valueMetrics.textSize = valuePaint.getTextSize();
        } else {
            valueMetrics.width = 0.0f;
            valueMetrics.height = 0.0f;
        }

        if (unit != null) {
            unitPaint.getTextBounds(unit, 0, unit.length(), textBounds);

            unitMetrics.width = unitPaint.measureText(unit);
            unitMetrics.height = unitPaint.getFontMetricsInt(null) * spacingMultiplier + spacingAdd;
            unitMetrics.textSize = unitPaint.getTextSize();
        } else {
            unitMetrics.width = 0.0f;
            unitMetrics.height = 0.0f;
        }
    }

    /**
     * The size starts from the padding and adds the text extents. In horizontal orientation it
     * also sets every string's x and the shared baseline that onDraw uses.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        // In horizontal orientation this is replaced by the resolved content width, which is the
        // width the gravity positions are based on.
        int givenWidth = MeasureSpec.getSize(widthMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        width += paddingLeft + paddingRight;
        height += paddingTop + paddingBottom;

        // Read again below once the blanks are added.
        float desW = descriptionMetrics.width;
        float desH = descriptionMetrics.height;

        float valueW = valueMetrics.width;
        float valueH = valueMetrics.height;

        float unitW = unitMetrics.width;
        float unitH = unitMetrics.height;

        switch (orientation) {

            case ORIENTATION_HORIZONTAL:

                // add blanks if necessary
                if (description != null && !description.endsWith(" ")) {
                    description += " ";
                    updateMetrics();
                    desW = descriptionMetrics.width;
                }

                if (unit != null && !unit.startsWith(" ")) {
                    unit = " " + unit;
                    updateMetrics();
                    unitW = unitMetrics.width;
                }

                // calculate text size and text position
                width += desW;
                width += valueW;
                width += unitW;

                // The height is the padding plus the tallest of the three line heights.
                height += Math.max(desH, Math.max(valueH, unitH));
                // resolveSize returns the content width under UNSPECIFIED, the smaller of content
                // and limit under AT_MOST, and the exact size under EXACTLY. For example, content
                // 150 under EXACTLY 300 gives 300.
                givenWidth = resolveSize(width, widthMeasureSpec);

                // adjust the baseline for the different text element to ensure that the baseline is the same for all of them
                descriptionMetrics.baseline = paddingTop + Math.max(descriptionMetrics.textSize, Math.max(valueMetrics.textSize, unitMetrics.textSize));
                valueMetrics.baseline = descriptionMetrics.baseline;
                unitMetrics.baseline = descriptionMetrics.baseline;

                // The strings run left to right from the left padding: with paddingLeft 8, desW 40
                // and valueW 60, the x values are 8, 48 and 108.
                if (gravity == GRAVITY_LEFT) {
                    descriptionMetrics.x = paddingLeft;
                    valueMetrics.x = descriptionMetrics.x + desW;
                    unitMetrics.x = valueMetrics.x + valueW;
                } else if (gravity == GRAVITY_RIGHT) {
                    // Laid out from the measured width. The unit sits against the right padding,
                    // with the value and description to its left.
                    unitMetrics.x = givenWidth - paddingRight - unitW;
                    // With givenWidth 200, paddingRight 8, unitW 20, valueW 60 and desW 40, the
                    // unit starts at 172, the value at 112 and the description at 72.
                    valueMetrics.x = unitMetrics.x - valueW;
                    descriptionMetrics.x = valueMetrics.x - desW;
                } else if (gravity == GRAVITY_CENTER) {
                    // Padding is ignored here, and givenWidth / 2 uses integer division. With
                    // givenWidth 200 and widths 40 + 60 + 20 = 120, the description starts at 100
                    // - 60 = 40, the value at 80 and the unit at 140.
                    float remainingX = givenWidth / 2 - (desW + valueW + unitW) / 2;
                    descriptionMetrics.x = remainingX;
                    valueMetrics.x = descriptionMetrics.x + desW;
                    unitMetrics.x = valueMetrics.x + valueW;
                } else if (gravity == GRAVITY_FILL) {
                    // The description sits against the left padding, while the value and unit sit
                    // together against the right padding, so any extra space falls between the
                    // description and the value.
                    descriptionMetrics.x = paddingLeft;
                    unitMetrics.x = givenWidth - paddingRight - unitW;
                    valueMetrics.x = unitMetrics.x - valueW;
                }
                break;

            case ORIENTATION_VERTICAL:

                if (gravity == GRAVITY_LEFT) {

                } else if (gravity == GRAVITY_RIGHT) {

                } else if (gravity == GRAVITY_CENTER) {

                }
                break;
        }

        // Resolving the height against its spec allows an exact or capped parent height to
        // override the text height.
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * super.onDraw paints the TextView's own text and drawables first. The three strings are then
     * painted at the positions from the last onMeasure, and null strings are skipped.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (description != null) {
            canvas.drawText(description, descriptionMetrics.x, descriptionMetrics.baseline, descriptionPaint);
        }

        if (value != null) {
            canvas.drawText(value, valueMetrics.x, valueMetrics.baseline, valuePaint);
        }

        if (unit != null) {
            canvas.drawText(unit, unitMetrics.x, unitMetrics.baseline, unitPaint);
        }
    }

    // IBindableView implementation
    @Override
    public ViewAttribute<UnitTextView, ?> createViewAttribute(String attributeId) {
        // The three ids "description", "value" and "unit" map to the cached attributes. Any other
        // id returns null, and a null id throws NullPointerException.
        if (attributeId.equals("description")) {
            return descriptionAttribute;
        } else if (attributeId.equals("value")) {
            return valueAttribute;
        } else if (attributeId.equals("unit")) {
            return unitAttribute;
        }

        return null;
    }
}
