package com.dradatro.android.common.list;

import android.support.v4.app.Fragment;

/**
 * Base of the list screens; T is the kind of item listed.
 */
public abstract class BaseListFragment<T extends BaseListItem> extends Fragment {
}
