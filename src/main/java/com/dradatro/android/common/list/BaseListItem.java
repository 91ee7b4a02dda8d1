package com.dradatro.android.common.list;

/**
 * An item shown by a BaseListFragment.
 */
public interface BaseListItem {
}
