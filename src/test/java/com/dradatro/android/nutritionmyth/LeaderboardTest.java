/*
 * Tests the leaderboard against a stub web server whose URL is written into the app's preferences
 * before each test; the server is stopped after each test. logIn registers two users through the
 * real WebService calls, posts a score for each, and stores the second user's credentials in the
 * settings view model, which the main screen's start-up login then uses. The blocking call helper
 * turns each asynchronous WebServiceCallback into a {status, result} pair. Tests read synced
 * statistics from the content provider and rows from the first pager page. pointAtServer and logIn
 * are public static so BadgeTest can reuse them.
 */
package com.dradatro.android.nutritionmyth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.webservice.LoginRequests;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.common.webservice.WebServiceClient;
import com.dradatro.android.nutritionmyth.activities.NavigatorActivity;
import com.dradatro.android.nutritionmyth.activities.NutritionLeaderboardActivity;
import com.dradatro.android.nutritionmyth.contentprovider.ContentDescriptor;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.social.SocialPostRequests;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.core.WebServiceCallback;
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

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Leaderboard: logged out the main screen asks for a login; logged in, the start-up login syncs the
 * user statistics from the server and the leaderboard lists the scores posted by the quiz.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        pointAtServer(app);
    }

    @After
    public void stopServer() {
        // Stops the stub server after every test, so the next test's pointAtServer can start it
        // again.
        StubServer.stop();
    }

    /**
     * Starts the stub server and stores the URL it returns under "webservice_base_url" in the
     * project's preferences. commit writes synchronously, so the value is in place before the
     * WebServiceClient is built with the same preferences name.
     */
    public static void pointAtServer(Context app) throws Exception {
        String preferences = ApplicationStatus.getInstance().getProjectConfiguration().getPreferencesName();
        app.getSharedPreferences(preferences, Context.MODE_PRIVATE).edit().putString("webservice_base_url", StubServer.start()).commit();
        new WebServiceClient(app, preferences);
    }

    /**
     * With no user stored, tapping the leaderboard button starts no activity and shows an alert
     * instead.
     */
    @Test
    public void loggedOutLeaderboardAsksForLogin() {
        NavigatorActivity navigator = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        navigator.findViewById(R.id.btnLeaderboard).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(navigator).getNextStartedActivity());
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    @Test
    public void loggedInLeaderboardListsScoresAndStatisticsSync() throws Exception {
        // logIn leaves the registration's session token set; clearing it makes the main screen log
        // in itself with the stored email and password.
        long userId = logIn();
        WebService.setSessionToken(null);

        // The start-up login refreshes the session and syncs the user statistics.
        NavigatorActivity navigator = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        // 2100 is the overall points posted for this user, 1400 the score and 7 the correct
        // answers. Polling on the first value waits for the sync to finish, then the other two are
        // read once.
        BrowseTest.waitFor(() -> statistics(userId)[0] == 2100);
        assertEquals(1400, statistics(userId)[1]);
        assertEquals(7, statistics(userId)[2]);

        navigator.findViewById(R.id.btnLeaderboard).performClick();
        Intent intent = shadowOf(navigator).getNextStartedActivity();
        assertEquals(NutritionLeaderboardActivity.class.getName(), intent.getComponent().getClassName());
        NutritionLeaderboardActivity leaderboard = Robolectric.buildActivity(NutritionLeaderboardActivity.class, intent).setup().get();
        // Pro starts with friends only; once a list has loaded the menu offers the other choice.
        BrowseTest.waitFor(() -> list(leaderboard) != null && list(leaderboard).getChildCount() > 0);
        shadowOf(leaderboard).clickMenuItem(R.id.menu_leaderboard_ranking_all_users);
        // rows waits for exactly two rows and joins each name and score with trailing spaces, so
        // the 2000-point user must come first.
        assertEquals("Bob 2000 Ann 1400 ", rows(leaderboard, 2));
        // The friends item becoming visible shows that the menu now offers the other ranking.
        BrowseTest.waitFor(() -> shadowOf(leaderboard).getOptionsMenu().findItem(R.id.menu_leaderboard_ranking_friends).isVisible());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsOwnPointsBesideLeaderboard() throws Exception {
        logIn();
        NutritionLeaderboardActivity leaderboard = Robolectric.buildActivity(NutritionLeaderboardActivity.class).setup().get();
        TextView points = leaderboard.findViewById(R.id.tvLeaderboard);
        BrowseTest.waitFor(() -> points.getText().length() > 0);
        assertEquals("1400", points.getText().toString());
    }

    /**
     * Bob (2000 points) and Ann, who played 2 quizzes with 7 right answers and 1400 points at best;
     * Ann is the logged-in user, with the session of her registration. Returns her id.
     */
    public static long logIn() throws Exception {
        // Random emails keep registrations from colliding with accounts left by earlier runs. The
        // first user posts 2000 points with 5 correct and 2500 overall; the second posts 1400 with
        // 7 correct and 2100 overall, the figures the statistics checks expect.
        postScore(register("Bob", UUID.randomUUID() + "@example.org"), 2000, 5, 2500);
        String email = UUID.randomUUID() + "@example.org";
        RegisterUserResponse ann = register("Ann", email);
        postScore(ann, 1400, 7, 2100);
        // Writing email, password, in-app login type and id into the shared settings view model
        // makes the app treat the second user as logged in.
        User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        user.email.set(email);
        user.password.set("secret1");
        user.loginType.set(User.LOGIN_TYPE_DRADATRO);
        user.id.set(ann.getUserId());
        return ann.getUserId();
    }

    /** name and score of each row once the list holds count rows. */
    static String rows(NutritionLeaderboardActivity activity, int count) throws Exception {
        // Waits for exactly count child views, which exist only once the list is laid out; a list
        // showing more rows than count never satisfies the wait.
        BrowseTest.waitFor(() -> list(activity) != null && list(activity).getChildCount() == count);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < count; i++) {
            View row = list(activity).getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.list_item_leaderboard_ranking_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.list_item_leaderboard_ranking_score)).getText()).append(' ');
        }
        return rows.toString();
    }

    /**
     * Idles the main looper before each lookup so pending fragment transactions and adapter
     * updates apply; the result is null while the page fragment has no view.
     */
    private static ListView list(NutritionLeaderboardActivity activity) {
        ShadowLooper.idleMainLooper();
        View page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.leaderboard_pager + ":0").getView();
        return (ListView) page;
    }

    /**
     * Registers with the fixed password "secret1" and the name as first name. The response is
     * taken from answer[1], which stays null if the call ended in onError.
     */
    private static RegisterUserResponse register(String name, String email) throws Exception {
        RegisterUserRequest request = new RegisterUserRequest();
        request.setEmail(email);
        request.setPassword("secret1");
        UserData data = new UserData();
        data.setFirstName(name);
        request.setUserData(data);
        Object[] answer = call(callback -> WebService.registerUser(LoginRequests.createRegisterUserRequest(request), callback));
        return (RegisterUserResponse) answer[1];
    }

    /** A score posted as the quiz summary posts it. */
    private static void postScore(RegisterUserResponse user, int points, int correct, int overallPoints) throws Exception {
        // Sets this user's access token as the session before posting, so the score belongs to
        // that user. The token stays set after return, and logIn relies on it for the last
        // registered user.
        WebService.setSessionToken(user.getAccessToken());
        Object[] answer = call(callback -> WebService.createLeaderboard(SocialPostRequests.createLeaderboardPost(true, points, System.currentTimeMillis(),
                correct, 3, 1, 2, overallPoints, true), ApplicationStatus.getInstance().getProjectConfiguration().getAppKey(), callback));
        // Anything but status 200, including a status reported through onError, fails the test.
        assertEquals(200, answer[0]);
    }

    /**
     * Lets a lambda start one asynchronous WebService request with the callback it is handed.
     */
    interface Call {
        void run(WebServiceCallback callback);
    }

    /** {status, result} of one call. */
    private static Object[] call(Call call) throws Exception {
        // The array and latch are shared with the callback, which may run on another thread;
        // countDown before await gives the test thread a consistent view of the entries. Waits up
        // to 10 seconds and fails if no callback arrives. On error only the status is set and the
        // result stays null.
        Object[] answer = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        call.run(new WebServiceCallback() {
            public void onSuccess(int status, Object result) { answer[0] = status; answer[1] = result; done.countDown(); }
            public void onError(int status, Exception e, String body) { answer[0] = status; done.countDown(); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return answer;
    }

    /** quizPointsOverall, highscore, countStatementsCorrect of the user. */
    private int[] statistics(long userId) {
        // Queries the user's statistics row; -1 in every slot means no row yet, which keeps
        // waitFor polling instead of throwing.
        try (Cursor c = app.getContentResolver().query(ContentDescriptor.StatisticsUser.getContentUriForUserId(userId),
                new String[] {"quizPointsOverall", "highscore", "countStatementsCorrect"}, null, null, null)) {
            return c.moveToFirst() ? new int[] {c.getInt(0), c.getInt(1), c.getInt(2)} : new int[] {-1, -1, -1};
        }
    }
}
