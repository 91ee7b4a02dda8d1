package com.dradatro.android.nutritionmyth.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.dradatro.android.common.CommonResources.ResourceIds;

/**
 * Custom button that sets it typeface to Chalet fonts.
 */
public class ChaletButton extends Button {

	/**
	 * Create a new chalet button.
	 * 
	 * @param context
	 *            {@link android.content.Context}
	 */
	public ChaletButton(Context context) {
		super(context);
		initTypeface(context, null, 0);
	}

	/**
	 * Create a new chalet button.
	 * 
	 * @param context
	 *            {@link android.content.Context}
	 * @param attrs
	 *            {@link android.util.AttributeSet}
	 */
	public ChaletButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTypeface(context, attrs, 0);
	}

	/**
	 * Create a new chalet button.
	 * 
	 * @param context
	 *            {@link android.content.Context}
	 * @param attrs
	 *            {@link android.util.AttributeSet}
	 * @param defStyle
	 * 			  Style identified by the {@link AttributeSet}
	 */
	public ChaletButton(Context context, AttributeSet attrs, int defStyle) {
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
		// In the layout editor preview the typeface is left unchanged, so no font is loaded from
		// assets there.
		if (!isInEditMode()) {
			int typefaceAttr = 0;

			// Without attributes the index stays 0, the first Chalet font.
			if (attrs != null) {
				TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.ChaletView, defStyle, 0);
				// Reads the first ChaletView attribute, defaulting to 0. Values other than 0 or 1
				// make ChaletTypefaces throw IllegalArgumentException.
				typefaceAttr = typedArray.getInt(0, 0);
				// The TypedArray is recycled right after the read and must not be used afterwards.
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
		// Same rule as the XML attribute: only 0 or 1, anything else throws.
		setTypeface(ChaletTypefaces.getTypeface(getContext(), typefaceAttr));
	}
}
