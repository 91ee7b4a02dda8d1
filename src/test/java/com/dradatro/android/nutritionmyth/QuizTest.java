/*
 * Drives the quiz end to end in Robolectric: the main screen, the quiz pager, the summary and the
 * statistics screen, with results read back through the content provider for user 0. Each activity
 * is built by hand from the intent the previous one started, and the previous one is paused and
 * stopped so the lifecycle follows a real back stack. Asynchronous work is awaited with
 * BrowseTest.waitFor and with fake time on the main looper. checkBanner is the only hook that
 * subclasses override; here it asserts that the page has no banner.
 */
package com.dradatro.android.nutritionmyth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.nutritionmyth.activities.NavigatorActivity;
import com.dradatro.android.nutritionmyth.activities.QuizPagerActivity;
import com.dradatro.android.nutritionmyth.activities.QuizSummaryActivity;
import com.dradatro.android.nutritionmyth.activities.StatisticsActivity;
import com.dradatro.android.nutritionmyth.contentprovider.ContentDescriptor;
import com.dradatro.android.nutritionmyth.contentprovider.NutritionMythDb;
import com.dradatro.android.nutritionmyth.fragments.QuizPagerFragment;
import com.dradatro.android.nutritionmyth.layout.PieChartView;
import com.dradatro.android.nutritionmyth.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * Quiz: started from the main screen, every page answered (the first one wrong), the summary
 * shows the points and the user statistics hold them; a quiz left with back counts as canceled.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    @Test
    public void wholeQuizEndsInSavedStatistics() throws Exception {
        // The sounds are placeholders the host cannot decode; give the media player something to play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // This is the application's resolver, the same one the activities use, so the rows they
        // write are visible to isFact and statistics.
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

        ActivityController<NavigatorActivity> main = Robolectric.buildActivity(NavigatorActivity.class).setup();
        NavigatorActivity navigator = main.get();
        // The main screen has loaded its statistics (no finished quiz yet).
        BrowseTest.waitFor(() -> !navigator.getSupportFragmentManager().findFragmentById(R.id.fragNavigator).getLoaderManager().hasRunningLoaders());
        navigator.findViewById(R.id.btnStartQuiz).performClick();
        // getNextStartedActivity removes the intent from the queue, so later checks see only
        // activities started after this click.
        Intent quizIntent = shadowOf(navigator).getNextStartedActivity();
        // The quiz covers the main screen.
        main.pause().stop();
        assertEquals(QuizPagerActivity.class.getName(), quizIntent.getComponent().getClassName());

        QuizPagerActivity quiz = Robolectric.buildActivity(QuizPagerActivity.class, quizIntent).setup().get();
        QuizPagerFragment pager = (QuizPagerFragment) quiz.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // getQuizStatus stays null until the quiz's statements are loaded, and calling
        // getStatementCount before then would dereference null.
        BrowseTest.waitFor(() -> pager.getQuizStatus() != null);
        int pages = pager.getQuizStatus().getStatementCount();
        assertEquals(10, pages);

        for (int i = 0; i < pages; i++) {
            // Pages are found by the tag format FragmentPagerAdapter gives its fragments,
            // "android:switcher:<pager id>:<position>", so a page counts only once its fragment
            // exists.
            final View page = quiz.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
            // The answer buttons get listeners only after the page has bound its statement, and a
            // click before that would do nothing.
            BrowseTest.waitFor(() -> page.findViewById(R.id.btnMyth).hasOnClickListeners());
            if (i == 0) {
                checkBanner(quiz, page);
            }
            boolean isFact = isFact(cr, pager.getQuizStatus().getStatement(i).getStatementId());
            // The first answer is wrong, all others are right.
            page.findViewById((isFact == (i > 0)) ? R.id.btnFact : R.id.btnMyth).performClick();
            // Two seconds of fake time let the answer feedback run out before Next is expected to
            // be visible.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(View.VISIBLE, page.findViewById(R.id.btnNext).getVisibility());
            page.findViewById(R.id.btnNext).performClick();
        }

        BrowseTest.waitFor(() -> shadowOf(quiz).peekNextStartedActivity() != null);
        Intent summaryIntent = shadowOf(quiz).getNextStartedActivity();
        assertEquals(QuizSummaryActivity.class.getName(), summaryIntent.getComponent().getClassName());
        // Ten pages with only the first answered wrong give 9 correct and 1 wrong; at the asserted
        // 700 per correct answer, that is 6300 points.
        assertEquals(9, summaryIntent.getIntExtra("answersCorrect", -1));
        assertEquals(1, summaryIntent.getIntExtra("answersWrong", -1));
        assertEquals(9 * 700, summaryIntent.getIntExtra("points", -1));
        int bonus = summaryIntent.getIntExtra("pointsBonus", -1);
        // The bonus depends on elapsed time, so only a range is checked: above 2000 and at most
        // 2700.
        assertTrue("time bonus " + bonus, bonus > 8 * 250 && bonus <= 9 * 300);
        assertTrue(quiz.isFinishing());

        Activity summary = Robolectric.buildActivity(QuizSummaryActivity.class, summaryIntent).setup().get();
        int total = 9 * 700 + bonus;
        // The summary writes statistics asynchronously, and waiting on quizPointsOverall ensures
        // the count and highscore below are read after that write; as the only quiz, its total is
        // also the highscore.
        BrowseTest.waitFor(() -> statistics(cr)[0] == total);
        assertEquals(1, statistics(cr)[1]);
        assertEquals(total, statistics(cr)[2]);
        // Four seconds of fake time let the summary settle its shown points and highscore mark
        // before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(String.valueOf(total), ((TextView) summary.findViewById(R.id.tvPoints)).getText().toString());
        assertEquals(View.VISIBLE, summary.findViewById(R.id.ivHighscore).getVisibility());

        // Back on the main screen the statistics reload: one finished quiz offers reminders.
        main.restart();
        // The result is delivered while the navigator is restarted but not yet resumed, the same
        // order as on a real return from the quiz.
        shadowOf(navigator).receiveResult(quizIntent, Activity.RESULT_CANCELED, null);
        main.resume();
        BrowseTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void quizLeftWithBackCountsAsCanceled() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityController<NavigatorActivity> main = Robolectric.buildActivity(NavigatorActivity.class).setup();
        main.get().findViewById(R.id.btnStartQuiz).performClick();
        Intent quizIntent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        QuizPagerActivity quiz = Robolectric.buildActivity(QuizPagerActivity.class, quizIntent).setup().get();
        QuizPagerFragment pager = (QuizPagerFragment) quiz.getSupportFragmentManager().findFragmentById(android.R.id.content);
        BrowseTest.waitFor(() -> pager.getQuizStatus() != null);

        // Leaving with back before any answer finishes the quiz, and the statistics below count it
        // as canceled.
        quiz.onBackPressed();
        assertTrue(quiz.isFinishing());

        // The statistics screen, opened from the main screen, shows no finished and one canceled quiz.
        main.restart().resume();
        main.get().findViewById(R.id.btnStatistics).performClick();
        Intent statisticsIntent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        assertEquals(StatisticsActivity.class.getName(), statisticsIntent.getComponent().getClassName());
        Activity statistics = Robolectric.buildActivity(StatisticsActivity.class, statisticsIntent).setup().get();
        TextView finished = statistics.findViewById(R.id.tvQuizFinished);
        BrowseTest.waitFor(() -> finished.getText().length() > 0);
        // Three more seconds let the statistics screen finish updating its text and chart after
        // the first text appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0", finished.getText().toString());
        // With 0 finished and 1 canceled quiz, the chart's progress is expected at 100 percent,
        // within 0.01.
        assertEquals(100f, ((PieChartView) statistics.findViewById(R.id.vwQuizFinishedCanceled)).getProgress(), 0.01f);
    }

    @Test
    public void summaryLeftBeforeItsUpdateStillSavesTheQuiz() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // Writes the finished-quiz statistics row for the logged-out user that the summary then
        // updates.
        NutritionMythDb.insertOrUpdateStatisticsUser(cr, true, false);
        // A paused executor holds the summary's AsyncTask work until runAll, so the activity can
        // be destroyed while its update is still queued.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizSummaryActivity.class).putExtra("points", 4900).putExtra("pointsBonus", 1000);
        ActivityController<QuizSummaryActivity> summary = Robolectric.buildActivity(QuizSummaryActivity.class, intent).setup();
        // hasQueuedTasks turns true once the summary has submitted its update to the held
        // executor.
        BrowseTest.waitFor(background::hasQueuedTasks);
        summary.pause().stop().destroy();
        // The queued work runs only after destroy, so 4900 points plus a 1000 bonus reaching 5900
        // shows the update does not need a live activity.
        background.runAll();
        assertEquals(5900, statistics(cr)[0]);
    }

    /** Pro: a quiz page shows no banner. */
    protected void checkBanner(Activity quiz, View page) {
        assertNull(page.findViewById(R.id.vwBanner));
    }

    /**
     * Reads isFact from the statement joined with user 0; any positive value counts as a fact, and
     * a missing row fails the assertion instead of returning a default.
     */
    private static boolean isFact(ContentResolver cr, long statementId) {
        try (Cursor c = cr.query(ContentDescriptor.Statement.getContentUriJoinedByUserId(0), new String[] {"isFact"},
                "statements._id = ?", new String[] {String.valueOf(statementId)}, null)) {
            assertTrue(c.moveToFirst());
            return c.getInt(0) > 0;
        }
    }

    /** quizPointsOverall, countQuizFinished, highscore of the logged-out user. */
    private static int[] statistics(ContentResolver cr) {
        // Returns -1 for all three fields while user 0 has no row, so the waitFor polls keep
        // waiting instead of failing on an empty cursor.
        try (Cursor c = cr.query(ContentDescriptor.StatisticsUser.getContentUriForUserId(0),
                new String[] {"quizPointsOverall", "countQuizFinished", "highscore"}, null, null, null)) {
            return c.moveToFirst() ? new int[] {c.getInt(0), c.getInt(1), c.getInt(2)} : new int[] {-1, -1, -1};
        }
    }
}
