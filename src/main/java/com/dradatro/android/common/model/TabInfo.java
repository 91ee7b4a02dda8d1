/*
 * Serializable description of one tab: its fragment class, tag, title and icon resource ids and
 * its position.
 */
package com.dradatro.android.common.model;

import android.support.v4.app.Fragment;

import java.io.Serializable;

public class TabInfo implements Serializable {
	public Class<? extends Fragment> fragmentClass;
	public String tag;
	public int titleResId;
	public int iconResId;
	public int position;
}
