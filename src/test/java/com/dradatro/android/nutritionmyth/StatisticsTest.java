/*
 * Stores one statistics row through NutritionMythDb, opens StatisticsActivity and checks what the
 * screen shows against that row: the highscore, the average points, the finished-quiz count and
 * both pie charts. The screen fills in after the activity starts, so the test polls with
 * BrowseTest.waitFor and then idles the main looper before reading. Last, it draws one chart on a
 * Robolectric canvas and checks that the first oval drawn is as high as the shadow dimension
 * resource.
 */
package com.dradatro.android.nutritionmyth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.TextView;

import com.dradatro.android.nutritionmyth.activities.StatisticsActivity;
import com.dradatro.android.nutritionmyth.contentprovider.NutritionMythDb;
import com.dradatro.android.nutritionmyth.layout.PieChartView;
import com.dradatro.android.nutritionmyth.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Statistics: the numbers on screen are the saved statistics.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void showsSavedStatistics() throws Exception {
        // 9 right, 3 wrong, 2500 points in 3 finished quizzes, 1 canceled, highscore 1200.
        NutritionMythDb.insertOrUpdateStatisticsUser(RuntimeEnvironment.getApplication().getContentResolver(), 9, 3, 2500, 1, 3, 1200);

        Activity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        TextView highscore = activity.findViewById(R.id.tvHighscore);
        // A non-empty highscore is taken as the sign that loading has finished; the other fields
        // are read only after it.
        BrowseTest.waitFor(() -> highscore.getText().length() > 0);
        // Runs the main looper for three seconds of virtual time, so updates still posted to the
        // main thread have run before the assertions.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals("1200", highscore.getText().toString());
        // 2500 points over 3 finished quizzes is 833.3, shown without decimals as 833.
        assertEquals("833", ((TextView) activity.findViewById(R.id.tvAveragePoints)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tvQuizFinished)).getText().toString());
        // 25 matches 3 wrong out of 12 answers (9 + 3); 0.01 allows for float rounding.
        assertEquals(25f, ((PieChartView) activity.findViewById(R.id.vwAnswersCorrectWrong)).getProgress(), 0.01f);
        // 25 matches 1 canceled out of 4 quizzes (3 finished + 1 canceled).
        assertEquals(25f, ((PieChartView) activity.findViewById(R.id.vwQuizFinishedCanceled)).getProgress(), 0.01f);

        // The chart is wider than high; its shadow oval lies below the circle, as high as set.
        PieChartView chart = activity.findViewById(R.id.vwAnswersCorrectWrong);
        // No bitmap is needed: the Robolectric shadow of the canvas records draw calls, so
        // getDrawnOval(0) returns the first oval the chart drew.
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        RectF shadow = shadowOf(canvas).getDrawnOval(0).oval;
        // getDimension gives the resource in pixels for the current density, the same unit as the
        // recorded oval.
        assertEquals(activity.getResources().getDimension(R.dimen.piechart_shadow_height), shadow.height(), 0.01f);
    }
}
