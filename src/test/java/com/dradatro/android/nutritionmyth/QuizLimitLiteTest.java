/*
 * Plays through the lite daily quiz limit on the main screen. clickStartQuiz taps start, idles the
 * looper and returns the limit dialog fragment if one was added under its tag. The first quiz
 * starts without a dialog, and for the 2nd and 3rd the dialog's next button lets the quiz through;
 * each starts QuizPagerActivity. The fourth attempt's dialog hides the next area, shows three
 * ghost views and the 0-left headline, starts nothing by itself, and its go-pro button opens
 * GoProActivity.
 */
package com.dradatro.android.nutritionmyth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.nutritionmyth.activities.GoProActivity;
import com.dradatro.android.nutritionmyth.activities.NavigatorActivity;
import com.dradatro.android.nutritionmyth.activities.QuizPagerActivity;
import com.dradatro.android.nutritionmyth.fragments.QuizLimitDialogFragment;
import com.dradatro.android.nutritionmyth.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Lite: three quizzes a day (the 2nd and 3rd through the limit dialog); the 4th only offers go pro.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizLimitLiteTest {

    @Test
    public void fourthQuizOfTheDayShowsLimitDialog() throws Exception {
        NavigatorActivity navigator = Robolectric.buildActivity(NavigatorActivity.class).setup().get();

        // Each pass consumes the started QuizPagerActivity intent, so the later check that nothing
        // was started only concerns the fourth attempt.
        for (int quiz = 1; quiz <= 3; quiz++) {
            DialogFragment dialog = clickStartQuiz(navigator);
            if (quiz == 1) {
                assertNull(dialog);
            } else {
                dialog.getDialog().findViewById(R.id.btnNext).performClick();
            }
            assertEquals(QuizPagerActivity.class.getName(), shadowOf(navigator).getNextStartedActivity().getComponent().getClassName());
            ShadowLooper.idleMainLooper();
        }

        DialogFragment dialog = clickStartQuiz(navigator);
        Dialog window = dialog.getDialog();
        assertEquals(View.GONE, window.findViewById(R.id.vwNext).getVisibility());
        // The ghosts group holds three children, matching the three quizzes already started.
        assertEquals(3, ((ViewGroup) window.findViewById(R.id.vwQuizLimitGhosts)).getChildCount());
        assertEquals(navigator.getString(R.string.alert_quiz_limit_head_0_left),
                ((TextView) window.findViewById(R.id.tvQuizLimitHeadline)).getText().toString());
        assertNull(shadowOf(navigator).getNextStartedActivity());
        window.findViewById(R.id.btnGoPro).performClick();
        assertEquals(GoProActivity.class.getName(), shadowOf(navigator).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns null when no fragment is attached under "myQuizLimitDialog"; the idle first lets the
     * click's fragment transaction commit.
     */
    private static DialogFragment clickStartQuiz(NavigatorActivity navigator) {
        navigator.findViewById(R.id.btnStartQuiz).performClick();
        ShadowLooper.idleMainLooper();
        return (QuizLimitDialogFragment) navigator.getSupportFragmentManager().findFragmentByTag("myQuizLimitDialog");
    }
}
