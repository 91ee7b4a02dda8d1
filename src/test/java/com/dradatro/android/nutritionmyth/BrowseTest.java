/*
 * Exercises browsing against the app's seeded content provider. Tests query the provider for a
 * fitting fact, open StatementListActivity for its category, click rows, and follow the captured
 * intents into StatementPagerActivity or the login screen. setUp makes AsyncTasks run inline, and
 * waitFor polls the main looper, so list loading finishes on the test thread. Category id 1 is
 * used as the favourites list that the pager's favourite button feeds. The static waitFor is
 * shared with other tests in the package.
 */
package com.dradatro.android.nutritionmyth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.nutritionmyth.activities.NutritionQuizLoginActivity;
import com.dradatro.android.nutritionmyth.activities.StatementListActivity;
import com.dradatro.android.nutritionmyth.activities.StatementPagerActivity;
import com.dradatro.android.nutritionmyth.contentprovider.ContentDescriptor;
import com.dradatro.android.nutritionmyth.contentprovider.NutritionMythDb;
import com.dradatro.android.nutritionmyth.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Callable;

/**
 * Browse: statement list -> pager -> favourite -> favourites list; locked rows; the tablet two-pane list.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * The Robolectric application, fetched afresh before each test; its content resolver reaches
     * the seeded database.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app's AsyncTasks run at once on the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about five seconds, idling the main looper before
     * each sleep so posted callbacks and loader results arrive. The final assert evaluates the
     * condition once more: a condition that turns true during the last sleep still passes, and one
     * that never does fails with the message.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** First fact of a category with the given enabledLoggedOut flag: {categoryId, statementId}. */
    private long[] findFact(int enabledLoggedOut) {
        // Takes the first row, in the provider's default order because no sort order is given,
        // among facts in categories with id 100 or more that have the requested enabledLoggedOut
        // value. The projection puts the statement id in column 0 and the category in column 1;
        // the return array swaps them into {categoryId, statementId}.
        try (Cursor c = app.getContentResolver().query(ContentDescriptor.Statement.getContentUriJoinedByUserId(0),
                new String[] {"statements._id", "categoryId"}, "categoryId >= ? AND isFact = ? AND enabledLoggedOut = ?",
                new String[] {"100", "1", String.valueOf(enabledLoggedOut)}, null)) {
            assertTrue("seed content holds such a fact", c.moveToFirst());
            return new long[] {c.getLong(1), c.getLong(0)};
        }
    }

    /**
     * Builds and resumes the list for the "categoryId" extra and waits until its adapter has a
     * row, so callers can look rows up by id at once. An empty category fails the test through
     * waitFor.
     */
    private StatementListActivity openList(long categoryId) throws Exception {
        Intent intent = new Intent(app, StatementListActivity.class).putExtra("categoryId", categoryId);
        StatementListActivity activity = Robolectric.buildActivity(StatementListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lvStatementList);
        waitFor(() -> list.getAdapter().getCount() > 0);
        return activity;
    }

    /**
     * Linear search over adapter positions for the item whose id equals the statement id; -1 means
     * the statement is not listed.
     */
    private static int rowOf(ListView list, long statementId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == statementId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A fact enabled while logged out opens in the pager rather than the login dialog.
     */
    @Test
    public void favouriteFromPagerShowsInFavourites() throws Exception {
        long[] fact = findFact(1);
        StatementListActivity listActivity = openList(fact[0]);
        ListView list = listActivity.findViewById(R.id.lvStatementList);
        int row = rowOf(list, fact[1]);
        // With a null view, performItemClick still calls the list's item click listener with the
        // row position and id, as a tap would.
        list.performItemClick(null, row, fact[1]);

        // The list starts the pager with all its statement ids plus a selected index; looking up
        // the id at that index checks that the two agree.
        Intent pagerIntent = shadowOf(listActivity).getNextStartedActivity();
        assertEquals(StatementPagerActivity.class.getName(), pagerIntent.getComponent().getClassName());
        long[] ids = pagerIntent.getLongArrayExtra("statementIds");
        assertEquals(fact[1], ids[pagerIntent.getIntExtra("selectedPosition", -1)]);

        // The headline is awaited because the statement loads after setup, and the favourite
        // button acts on the statement being shown.
        Activity pager = Robolectric.buildActivity(StatementPagerActivity.class, pagerIntent).setup().get();
        TextView headline = pager.findViewById(R.id.tvHeadline);
        waitFor(() -> headline.getText().length() > 0);
        pager.findViewById(R.id.btnFavorite).performClick();
        // Lets the favourite write and any posted work finish before the favourites list queries.
        ShadowLooper.idleMainLooper();

        // Category id 1 opens the favourites list, where the fact must now appear.
        ListView favourites = openList(1L).findViewById(R.id.lvStatementList);
        assertTrue(rowOf(favourites, fact[1]) >= 0);
    }

    /**
     * A fact not enabled while logged out is locked: clicking it must start nothing, and the
     * alert's positive button must lead to the login activity.
     */
    @Test
    public void lockedRowOpensLoginDialog() throws Exception {
        long[] fact = findFact(0);
        StatementListActivity listActivity = openList(fact[0]);
        ListView list = listActivity.findViewById(R.id.lvStatementList);
        list.performItemClick(null, rowOf(list, fact[1]), fact[1]);
        ShadowLooper.idleMainLooper();

        assertEquals(null, shadowOf(listActivity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(NutritionQuizLoginActivity.class.getName(), shadowOf(listActivity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Favourites a locked fact and a later open one directly in the database. Clicking the open
     * row must still give the pager the open statement's own id at selectedPosition, although the
     * locked row lists before it.
     */
    @Test
    public void openFavouriteAfterLockedOneOpensItself() throws Exception {
        // Both favourited while logged in; logged out, the locked one lists first.
        long locked = findFact(0)[1];
        long open;
        // Takes the first open statement with an id above the locked one, so the two favourites
        // are different statements.
        try (Cursor c = app.getContentResolver().query(ContentDescriptor.Statement.getContentUriJoinedByUserId(0), new String[] {"statements._id"},
                "enabledLoggedOut = ? AND statements._id > ?", new String[] {"1", String.valueOf(locked)}, null)) {
            assertTrue(c.moveToFirst());
            open = c.getLong(0);
        }
        // Writes the favourite flags straight through NutritionMythDb, bypassing the pager.
        NutritionMythDb.insertOrUpdateIsFavorite(app.getContentResolver(), locked, 1);
        NutritionMythDb.insertOrUpdateIsFavorite(app.getContentResolver(), open, 1);
        StatementListActivity listActivity = openList(1L);
        ListView list = listActivity.findViewById(R.id.lvStatementList);
        list.performItemClick(null, rowOf(list, open), open);

        Intent pagerIntent = shadowOf(listActivity).getNextStartedActivity();
        assertEquals(open, pagerIntent.getLongArrayExtra("statementIds")[pagerIntent.getIntExtra("selectedPosition", -1)]);
    }

    /**
     * The sw600dp qualifier selects the two-pane layout, where the headline belongs to the list
     * activity itself. It is null until the detail pane is attached, hence the null check inside
     * the condition.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsPagerBesideList() throws Exception {
        long[] fact = findFact(1);
        StatementListActivity listActivity = openList(fact[0]);
        // The first openable statement is selected on its own and shown in the pane beside the list.
        waitFor(() -> ((TextView) listActivity.findViewById(R.id.tvHeadline)) != null
                && ((TextView) listActivity.findViewById(R.id.tvHeadline)).getText().length() > 0);
        // No activity is started, so the statement is shown in place rather than through the
        // pager.
        assertEquals(null, shadowOf(listActivity).getNextStartedActivity());
    }
}
