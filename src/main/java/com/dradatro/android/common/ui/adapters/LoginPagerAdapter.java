/*
 * Supplies the login pager's pages: one per welcome TabInfo, then the login page, then the
 * login-form page. For example, three welcome items give five pages, with the login page at index
 * 3 and the form at 4. Welcome fragments are built on each getItem call, while the two login
 * fragments are made once per adapter, reusing ones the FragmentManager already holds under the
 * pager's tag so a recreated activity keeps them.
 */
package com.dradatro.android.common.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.model.TabInfo;
import com.dradatro.android.common.ui.fragments.LoginFormFragment;
import com.dradatro.android.common.ui.fragments.LoginFragment;
import com.dradatro.android.common.ui.fragments.WelcomeFragment;
import com.dradatro.android.common.ui.fragments.WelcomeStartFragment;

import java.util.ArrayList;

public class LoginPagerAdapter extends BasePagerAdapter {

    private ArrayList<TabInfo> pageItems;
    private LoginFragment loginFragment;
    private LoginFormFragment socialFragment;


    public LoginPagerAdapter(FragmentManager fm, ArrayList<TabInfo> welcomeScreens, boolean isTryAppAllowed) {
        super(fm);
        this.pageItems = welcomeScreens;
        // A null list is treated as empty, leaving only the two login pages.
        if (this.pageItems == null) {
            this.pageItems = new ArrayList<TabInfo>();
        }

        // The tag matches the "android:switcher:<viewId>:<position>" form FragmentPagerAdapter
        // uses, and finds the fragment only if the pager's id is pager_login.
        this.loginFragment = (LoginFragment)fm.findFragmentByTag(getPageTag(getLoginPageIndex()));
        if (this.loginFragment == null) {
            this.loginFragment = LoginFragment.newInstance(isTryAppAllowed);
        }

        this.socialFragment = (LoginFormFragment)fm.findFragmentByTag(getPageTag(getSocialPageIndex()));
        if (this.socialFragment == null) {
            this.socialFragment = LoginFormFragment.newInstance();
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = null;
        if (position < pageItems.size()) {
            TabInfo pageInfo = pageItems.get(position);
            // A TabInfo naming a fragment class is built with its no-argument constructor; if that
            // fails the trace is printed and null is returned. Otherwise page 0 becomes a
            // WelcomeStartFragment and later pages WelcomeFragment.
            if (pageInfo.fragmentClass != null) {
                try {
                    result = pageInfo.fragmentClass.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else if (position == 0) {
                result = WelcomeStartFragment.newInstance(pageItems.get(position));
            } else {
                result = WelcomeFragment.newInstance(pageItems.get(position));
            }
        } else if (position == getLoginPageIndex()) {
            result = loginFragment;
        } else if (position == getSocialPageIndex()) {
            result = socialFragment;
        }

        // Null for any position outside the page count.
        return result;
    }

    @Override
    public int getCount() {
        // The two extra pages are the login page and the login-form page.
        return  pageItems.size() + 2;
    }

    @Override
    public int getLoginPageIndex() {
        return pageItems.size();
    }

    @Override
    public int getSocialPageIndex() {
        return pageItems.size() + 1;
    }

    @Override
    public LoginFormFragment getSocialFragment() {
        return socialFragment;
    }

    @Override
    public Fragment findPageFragment(FragmentManager fm, int position) {
        return fm.findFragmentByTag(getPageTag(position));
    }

    public String getPageTag(int position) {
        return "android:switcher:" + CommonResources.id.pager_login + ":" + position;
    }

}
