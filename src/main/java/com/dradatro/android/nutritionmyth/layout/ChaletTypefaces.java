package com.dradatro.android.nutritionmyth.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * A cache for all chalet typefaces.
 */
public class ChaletTypefaces {

	/**
	 * The cache of the loaded typefaces.
	 */
	private static final SparseArray<Typeface> typefaceCache = new SparseArray<Typeface>(2);

	/**
	 * Retrieve the requested {@link Typeface}, creating and caching it on first use.
	 * 
	 * @param context
	 *            {@link Context} to load the typeface.
	 * @param typefaceAttr
	 *            Index of the chosen typeface.
	 * @return The requested {@link Typeface}.
	 * @throws IllegalArgumentException
	 *             If the typeface attribute was not found.
	 */
	public static Typeface getTypeface(Context context, int typefaceAttr) throws IllegalArgumentException {
		// One static cache for all callers, with no locking around get and put.
		Typeface typeface = typefaceCache.get(typefaceAttr);

		if (typeface == null) {
			typeface = createTypeface(context, typefaceAttr);
			// Only a created typeface is stored; an unknown index throws before reaching this put.
			typefaceCache.put(typefaceAttr, typeface);
		}

		return typeface;
	}

	/**
	 * Create the requested {@link Typeface}.
	 * 
	 * @param context
	 *            {@link Context} to create the typeface.
	 * @param typefaceAttr
	 *            Index of the chosen typeface.
	 * @return The requested {@link Typeface}.
	 * @throws IllegalArgumentException
	 *             If the typeface attribute was not found.
	 */
	private static Typeface createTypeface(Context context, int typefaceAttr) throws IllegalArgumentException {
		Typeface typeface;

		// Only 0 and 1 are valid, matching the indices the Chalet views read from their attribute.
		switch (typefaceAttr) {
		case 0:
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ChaletComprime-CologneSixty.otf");
			break;
		case 1:
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ChaletComprime-MilanSixty.otf");
			break;
		default:
			throw new IllegalArgumentException("Unknown `typeface` attribute value " + typefaceAttr);
		}

		return typeface;
	}

}
