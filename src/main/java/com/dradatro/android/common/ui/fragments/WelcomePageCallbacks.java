/*
 * Callbacks a welcome page receives when selected and while scrolled.
 */
package com.dradatro.android.common.ui.fragments;

public interface WelcomePageCallbacks {
    void onPageSelected();

    void onPageScrolled(int position, float offset);
}
