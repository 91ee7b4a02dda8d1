package com.dradatro.android.nutritionmyth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.nutritionmyth.activities.GoProActivity;
import com.dradatro.android.nutritionmyth.pro.R;

/**
 * The whole quiz in the lite flavour: its pages use the layout with ads, and only the lite categories' statements.
 * The quiz banner shows on a page and opens go pro.
 */
public class QuizLiteTest extends QuizTest {

    @Override
    protected void checkBanner(Activity quiz, View page) {
        ViewGroup banners = (ViewGroup) page.findViewById(R.id.vwBanner);
        View banner = banners.getChildAt(banners.getChildCount() - 1);
        assertTrue(banner.isShown());
        banner.performClick();
        Intent goPro = shadowOf(quiz).getNextStartedActivity();
        assertEquals(GoProActivity.class.getName(), goPro.getComponent().getClassName());
        assertEquals("banner", goPro.getStringExtra("origin"));
    }
}
