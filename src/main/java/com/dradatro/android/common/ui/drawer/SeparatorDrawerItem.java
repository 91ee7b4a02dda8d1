/*
 * A FragmentDrawerItem built with zero and null arguments; DrawerAdapter.isEnabled makes rows of
 * this type unclickable.
 */
package com.dradatro.android.common.ui.drawer;

public class SeparatorDrawerItem extends FragmentDrawerItem {

	public SeparatorDrawerItem() {
		super(0, 0, 0, null, true, 0);
	}

}
