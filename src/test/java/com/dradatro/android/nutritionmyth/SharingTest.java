/*
 * Covers the share buttons on the quiz summary, on a statement page and on the tablet statement
 * list, against a local server started before each test and stopped after it. setUp points the app
 * at the server, logs in so that posts are accepted, gives the media player a duration and
 * installs the Google+ package before any view model is made. summary() writes a finished-quiz row
 * and opens the summary with 7 right, 3 wrong, 4900 points and a 1000 bonus. Each test clicks a
 * share button and inspects the intent of the activity started next.
 */
package com.dradatro.android.nutritionmyth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.nutritionmyth.activities.QuizSummaryActivity;
import com.dradatro.android.nutritionmyth.activities.SocialNetworkSettingsActivity;
import com.dradatro.android.nutritionmyth.activities.StatementListActivity;
import com.dradatro.android.nutritionmyth.activities.StatementPagerActivity;
import com.dradatro.android.nutritionmyth.contentprovider.ContentDescriptor;
import com.dradatro.android.nutritionmyth.contentprovider.NutritionMythDb;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;
import com.dradatro.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.regex.Pattern;

/**
 * Sharing a finished quiz's summary or a statement: the share buttons post through the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {

    private Context app;
    /**
     * Id of the logged-in user; highscore() reads this user's row, not the row of user 0.
     */
    private long userId;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app is pointed at the server before logIn, so the login request reaches it.
        LeaderboardTest.pointAtServer(app);
        // The server makes posts for a session only.
        userId = LeaderboardTest.logIn();
        // The finish sound is a placeholder the host cannot decode; give the media player something to play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The sharing view model reads once, when made, whether Google+ is installed.
        PackageInfo googlePlus = new PackageInfo();
        googlePlus.packageName = "com.google.android.apps.plus";
        shadowOf(app.getPackageManager()).installPackage(googlePlus);
    }

    @After
    public void stopServer() {
        // Runs after every test, so each setUp starts a fresh server.
        StubServer.stop();
    }

    @Test
    public void shareByIntentSendsTheServersText() throws Exception {
        Activity summary = summary();
        // The first quiz beats the stored highscore, so the highscore post is offered.
        BrowseTest.waitFor(() -> highscore() == 5900);
        ((ViewGroup) summary.findViewById(R.id.btnShareFb).getParent()).getChildAt(3).performClick();

        BrowseTest.waitFor(() -> shadowOf(summary).peekNextStartedActivity() != null);
        Intent send = shadowOf(summary).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the server's reply, so it must match what the server returns for a
        // highscore post.
        assertEquals("New highscore: 5900 points", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookWithoutConnectionOpensSettings() {
        Activity summary = summary();
        // No token is stored in this test, so the button has no connection to use.
        summary.findViewById(R.id.btnShareFb).performClick();
        assertEquals(SocialNetworkSettingsActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void facebookWithTokenButNoSessionLogsInAndKeepsTheToken() {
        User user = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // A stored token with no session means the click has to log in first.
        user.fbAccessToken.set("token-1");
        Activity summary = summary();
        summary.findViewById(R.id.btnShareFb).performClick();
        ShadowLooper.idleMainLooper();
        // The stand-in's login is cancelled: its error shows, and the stored connection stays.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("token-1", user.fbAccessToken.get());
    }

    @Test
    public void statementPageSharesItsStatement() throws Exception {
        Intent intent = new Intent(app, StatementPagerActivity.class).putExtra("statementIds", new long[] {1001})
                .putExtra("selectedPosition", 0);
        Activity pager = Robolectric.buildActivity(StatementPagerActivity.class, intent).setup().get();
        TextView headline = pager.findViewById(R.id.tvHeadline);
        // Waiting for the headline makes the share text compare against the loaded statement and
        // not an empty view.
        BrowseTest.waitFor(() -> headline.getText().length() > 0);
        pager.findViewById(R.id.btnShareIntent).performClick();

        BrowseTest.waitFor(() -> shadowOf(pager).peekNextStartedActivity() != null);
        String text = shadowOf(pager).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // Only the start of the text is checked; whatever follows the headline is not.
        assertTrue(text, text.startsWith(headline.getText().toString()));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletStatementGoesToGooglePlusWithItsLinkOnce() throws Exception {
        Intent intent = new Intent(app, StatementListActivity.class).putExtra("categoryId", 109L);
        // Opening category 109 on the sw600dp layout shows the list with a detail pane.
        Activity list = Robolectric.buildActivity(StatementListActivity.class, intent).setup().get();
        // The tablet shows the first statement beside the list.
        BrowseTest.waitFor(() -> list.findViewById(R.id.tvHeadline) != null
                && ((TextView) list.findViewById(R.id.tvHeadline)).getText().length() > 0);
        String headline = ((TextView) list.findViewById(R.id.tvHeadline)).getText().toString();
        list.findViewById(R.id.btnShareGplus).performClick();

        BrowseTest.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent post = shadowOf(list).getNextStartedActivity();
        assertEquals("com.google.android.apps.plus", post.getPackage());
        String text = post.getStringExtra(Intent.EXTRA_TEXT);
        // matches needs the entire text, so the headline, a blank line and exactly one link must
        // make up all of it; Pattern.quote keeps dots or brackets in the headline literal.
        assertTrue(text, text.matches(Pattern.quote(headline) + "\n\nhttp://www\\.quiz-app\\.example/nutrition/nutrition-quiz/[\\w-]+"));
    }

    /** The summary of a finished quiz, whose statistics row the quiz has written. */
    private Activity summary() {
        // The row is written before the summary is built, because the summary updates that row.
        NutritionMythDb.insertOrUpdateStatisticsUser(app.getContentResolver(), true, false);
        Intent intent = new Intent(app, QuizSummaryActivity.class).putExtra("answersCorrect", 7).putExtra("answersWrong", 3)
                .putExtra("points", 4900).putExtra("pointsBonus", 1000);
        return Robolectric.buildActivity(QuizSummaryActivity.class, intent).setup().get();
    }

    private int highscore() {
        try (Cursor c = app.getContentResolver().query(ContentDescriptor.StatisticsUser.getContentUriForUserId(userId),
                new String[] {"highscore"}, null, null, null)) {
            // Returns -1 while the row is missing, so waitFor keeps polling.
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
