package com.dradatro.android.nutritionmyth.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dradatro.android.common.CommonResources.ResourceIds;

/**
 * Custom {@link TextView} that sets it typeface to Chalet fonts.
 */
public class ChaletTextView extends TextView {

	/**
	 * Create a new chalet text view.
	 * 
	 * @param context
	 *            {@link Context}
	 */
	public ChaletTextView(Context context) {
		super(context);
		initTypeface(context, null, 0);
	}

	/**
	 * Create a new chalet text view.
	 * 
	 * @param context
	 *            {@link Context}
	 * @param attrs
	 *            {@link AttributeSet}
	 */
	public ChaletTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTypeface(context, attrs, 0);
	}

	/**
	 * Create a new chalet text view.
	 * 
	 * @param context
	 *            {@link Context}
	 * @param attrs
	 *            {@link AttributeSet}
	 * @param defStyle
	 *            Style identified by the {@link AttributeSet}
	 */
	public ChaletTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTypeface(context, attrs, defStyle);
	}

	/**
	 * Initialize the typeface.
	 * 
	 * @param context
	 *            {@link Context}
	 * @param attrs
	 *            {@link AttributeSet}
	 * @param defStyle
	 * 			  Style identified by the {@link AttributeSet}
	 */
	private void initTypeface(Context context, AttributeSet attrs, int defStyle) {
		// Skipped in the layout editor preview, so assets are only read on a device.
		if (!isInEditMode()) {
			int typefaceAttr = 0;

			// With no attributes the first Chalet font, index 0, is used.
			if (attrs != null) {
				TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.ChaletView, defStyle, 0);
				// A missing attribute falls back to 0; values other than 0 or 1 make
				// ChaletTypefaces throw IllegalArgumentException.
				typefaceAttr = typedArray.getInt(0, 0);
				// Recycled immediately, so the array is not touched after this.
				typedArray.recycle();
			}

			setTypeface(ChaletTypefaces.getTypeface(context, typefaceAttr));
		}
	}

	/**
	 * Set the typeface to use.
	 * 
	 * @param typefaceAttr
	 *            Index of the chosen typeface
	 */
	public void setChaletTypeface(int typefaceAttr) {
		// Accepts only 0 or 1, as in the XML attribute; other values throw.
		setTypeface(ChaletTypefaces.getTypeface(getContext(), typefaceAttr));
	}
}
