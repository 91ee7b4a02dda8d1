/*
 * Subclasses DialogUtils under this package, adding no members of its own.
 */
package com.dradatro.android.nutritionmyth.layout;

import com.dradatro.android.common.ui.layout.DialogUtils;

public class ChaletLayout extends DialogUtils {
}
