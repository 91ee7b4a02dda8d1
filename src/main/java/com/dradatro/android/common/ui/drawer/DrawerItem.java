/*
 * Contract for one drawer entry. It draws its own row, supplies the action bar title resource (0
 * means show the logo), creates its fragment, and exposes the class name and id that the activity
 * compares to decide whether to swap fragments.
 */
package com.dradatro.android.common.ui.drawer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

public interface DrawerItem {

	public abstract View getView(int position, View convertView, ViewGroup parent, DrawerAdapter drawerAdapter);

	public abstract int getTitleResId();

	public abstract Fragment createFragment(Context context);

	public abstract String getFragmentClassName();

	public abstract int getId();
}
