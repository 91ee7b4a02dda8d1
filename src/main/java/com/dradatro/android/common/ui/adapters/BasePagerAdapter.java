/*
 * Subclasses supply the pages through FragmentPagerAdapter. They also report the indices of the
 * login and social pages, the form fragment, and a lookup of a page's fragment in a fragment
 * manager. The manager passed to the constructor is the one FragmentPagerAdapter adds its page
 * fragments to.
 */
package com.dradatro.android.common.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradatro.android.common.ui.fragments.LoginFormFragment;

/**
 * Pager of the login screen: welcome pages, then the login page and the login form page.
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract int getLoginPageIndex();

    public abstract int getSocialPageIndex();

    public abstract LoginFormFragment getSocialFragment();

    public abstract Fragment findPageFragment(FragmentManager fm, int position);
}
