/*
 * A subclass only supplies createFragment, which is called once when the screen is first created,
 * and the result is placed in the window's content view.
 */
package com.dradatro.android.common.ui.activities.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A screen that shows one fragment, made by createFragment, as its whole content.
 */
public abstract class DradatroEmptyFragmentActivity extends DradatroBaseFragmentActivity
{
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment it already holds. Adding a new
        // one here would stack a second copy.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, createFragment()).commit();
        }
    }
}
