package com.dradatro.android.nutritionmyth.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.view.DradatroViewPager;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.nutritionmyth.adapter.QuizPagerAdapter;
import com.dradatro.android.nutritionmyth.activities.QuizPagerActivity;
import com.dradatro.android.nutritionmyth.activities.QuizSummaryActivity;
import com.dradatro.android.nutritionmyth.contentprovider.ContentDescriptor;
import com.dradatro.android.nutritionmyth.contentprovider.NutritionMythDb;
import com.dradatro.android.nutritionmyth.layout.QuizPagerCirclesView;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.util.QuizStatusDs;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Provides paging for the statements displayed in quiz mode
 */
public class QuizPagerFragment extends BaseNutritionFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onStatementsLoaded(loader, data);
    }

    /**
     * Vibrates for 200 ms, pauses 100 ms, then vibrates 250 ms, with no initial delay. A repeat
     * index of -1 plays it once.
     */
    private static final long[] vibratePattern = { 0, 200, 100, 250 };

    /**
     * Creates a new instance and sets the arguments
     */
    public static QuizPagerFragment newInstance(long specificStatementId, int startQuizAction) {
        // Construct fragment and set extra data
        final QuizPagerFragment instance = new QuizPagerFragment();
        final Bundle arguments = new Bundle();
        arguments.putLong("specificStatementId", specificStatementId);
        arguments.putInt("startQuizAction", startQuizAction);
        instance.setArguments(arguments);

        return instance;
    }

    private MediaPlayer correctSound;
    private MediaPlayer wrongSound;
    private Vibrator vibrator;
    private DradatroViewPager viewPager;
    private QuizPagerAdapter pagerAdapter;
    private QuizPagerCirclesView circlesView;
    private QuizStatusDs quizStatus;
    private boolean isTablet;
    private boolean orientationChanged;
    private boolean pendingRestore;
    private boolean showAd;
    private InterstitialAd interstitialAd;
    private AdView adView;
    private int startQuizAction = 0;
    private long specificStatementId;
    private boolean liteMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isTablet = getResources().getBoolean(R.bool.isTablet);
        // Only onSaveInstanceState writes this key, and it always writes true. So the value is
        // true exactly when state was saved.
        orientationChanged = savedInstanceState == null ? false : savedInstanceState.getBoolean("orientationChanged", false);

        // Check if statement status is already defined
        if (savedInstanceState != null &&
                savedInstanceState.containsKey("quizStatus")) {
            quizStatus = savedInstanceState.getParcelable("quizStatus");

            // Remember if a restore is pending
            if (orientationChanged) {
                // Makes onStatementsLoaded reattach the adapter to the restored status instead of
                // building a new quiz.
                pendingRestore = true;
            }
        }
        else {
            // Instantiate new state
            quizStatus = null;
        }

        if (getArguments() != null) {
            // Check if a specific statementId was set
            if (getArguments().containsKey("specificStatementId")) {
                specificStatementId = getArguments().getLong("specificStatementId");
            }

            // Check which trigger started the quiz
            if (getArguments().containsKey("startQuizAction")) {
                startQuizAction = getArguments().getInt("startQuizAction");
            }
        }

        // Create view
        final View v = inflater.inflate(R.layout.fragment_quiz_pager, container, false);

        // Find views
        viewPager = (DradatroViewPager)v.findViewById(R.id.pager);
        // The pager stays locked except during the programmatic move in goToNextStatement.
        viewPager.lock();

        circlesView = (QuizPagerCirclesView)v.findViewById(R.id.vwQuizPagerCircles);

        liteMode = !ApplicationStatus.getInstance().getProjectConfiguration().isProVersion();

        // Initialize the adapter
        pagerAdapter = new QuizPagerAdapter(getActivity().getSupportFragmentManager(), this);

        // Load the statements
        getLoaderManager().initLoader(6, null, this);

        return v;
    }

    /**
     * Needs quizStatus already built. The current statement is marked seen before parceling, so a
     * restored quiz keeps that mark.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Mark current statement as seen
        quizStatus.getStatement(viewPager.getCurrentItem()).setSeen(true);

        // Store that the orientation was changed
        outState.putBoolean("orientationChanged", true);

        // Remember quiz state
        outState.putParcelable("quizStatus", quizStatus);
        super.onSaveInstanceState(outState);
    }

    /**
     * The players are created on every start and released in onStop. onAnswered depends on them,
     * so it may only run between the two.
     */
    @Override
    public void onStart() {
        correctSound = MediaPlayer.create(getActivity(), R.raw.correct);
        wrongSound = MediaPlayer.create(getActivity(), R.raw.wrong);
        vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        super.onStart();
    }

    @Override
    public void onStop() {
        correctSound.stop();
        wrongSound.stop();
        vibrator.cancel();

        // Released players cannot be restarted; onStart creates new ones.
        correctSound.release();
        wrongSound.release();

        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Gets the quiz state
     */
    public QuizStatusDs getQuizStatus() {
        return quizStatus;
    }

    /**
     * Called when the statement has been answered and keeps track of progress
     */
    public void onAnswered(boolean isCorrectAnswer, long points, long bonusPoints) {
        // Play sound when statement has been answered
        if (NutritionMythViewModel.getInstance().getSettingsViewModel().getAppSettings().enableSound.get()) {
            if (isCorrectAnswer) {
                correctSound.start();
            }
            else {
                wrongSound.start();
                vibrator.vibrate(vibratePattern, -1);
            }
        }

        final int position = viewPager.getCurrentItem();

        // Update action bar to display current statement
        if (getActivity() != null) {
            ((QuizPagerActivity)getActivity()).getActionBar().setTitle(getString(R.string.statement_x_of_x, String.valueOf(position + 1), String.valueOf(pagerAdapter.getCount())));
        }

        // Keep track on user's progress
        quizStatus.updateStatement(position, points, bonusPoints, true, isCorrectAnswer);

        circlesView.setQuizStatus(quizStatus);

        // Save statistics in DB
        new SaveAnswerTask().execute(quizStatus.getStatement(position).getStatementId(), isCorrectAnswer ? 1L : 0L);
    }

    /**
     * Instantly sets the time a user needed to answer the current statement
     */
    public void recordTime(long statementTime) {
        // Get position
        final int position = viewPager.getCurrentItem();

        // Save time the user needed to answer the statement
        quizStatus.setStatementTimestamp(position, statementTime);
    }

    /**
     * Goes to the next statement when the next button is pressed
     */
    public void onNextPressed() {
        // Show interstitial ad before asking the next question
        if ((viewPager.getCurrentItem() == 4) && showAd) {
            interstitialAd.show();
        }
        else {
            goToNextStatement();
        }
    }

    /**
     * Displays the next statement
     * 
     * Called when interstitial ad is not displayed
     */
    private void goToNextStatement() {
        final int nextStatement = viewPager.getCurrentItem() + 1;

        // Past the last page, counts are recalculated first because FinishQuizTask's summary reads
        // them.
        if (nextStatement < pagerAdapter.getCount()) {
            // Hide action bar
            if (getActivity() != null) {
                ((QuizPagerActivity)getActivity()).getActionBar().hide();
            }

            // Go to next question and mark this statement as seen
            viewPager.unlock();
            // setCurrentItem runs between unlock and lock so this move is the only page change
            // allowed.
            viewPager.setCurrentItem(nextStatement);
            viewPager.lock();
            quizStatus.markSeen(nextStatement);

            circlesView.setQuizStatus(quizStatus);

            // Start the next statement
            FragmentManager fm = getFragmentManager();
            // The lookup tag ends in the page position, so it must match the tag under which the
            // pager adapter added that page. The next page must already be instantiated.
            QuizDetailFragment detailFragment = (QuizDetailFragment)fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + nextStatement);
            detailFragment.startProgressAnimation();
        }
        else {
            // The last question was answered, update summary of counts
            quizStatus.recalculateCounts();

            // Save statistics and show the quiz summary
            new FinishQuizTask().execute();
        }
    }

    /**
     * Like the three methods below, this forwards to a share call on the current page's fragment.
     * That page must exist.
     */
    public void shareOnFacebook() {
        // Get current fragment
        QuizDetailFragment detailFragment = getCurrentStatementFragment();

        detailFragment.shareOnFacebook();

    }

    public void shareOnTwitter() {
        // Get current fragment
        QuizDetailFragment detailFragment = getCurrentStatementFragment();

        detailFragment.shareOnTwitter();
    }

    public void shareOnGplus() {
        // Get current fragment
        QuizDetailFragment detailFragment = getCurrentStatementFragment();

        detailFragment.shareOnGplus();
    }

    public void shareByIntent() {
        // Get current fragment
        QuizDetailFragment detailFragment = getCurrentStatementFragment();

        detailFragment.shareByIntent();

    }

    /**
     * Gets the current statement's fragment
     */
    private QuizDetailFragment getCurrentStatementFragment() {
        FragmentManager fm = getFragmentManager();
        return (QuizDetailFragment)fm.findFragmentByTag("android:switcher:" + R.id.pager + ":" + viewPager.getCurrentItem());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (getActivity() == null) {
            return null;
        }

        final String[] projection =
                new String[] {
                        "statements._id",
                        "headline",
                        "linkedStatementId"
                };
        // Only statements whose categoryId is at least 100 are selected.
        String selection = "categoryId >=?";
        ArrayList<String> args_al = new ArrayList<String>();
        args_al.add(String.valueOf(100));

        // When this flag is false, the query is narrowed to lite-enabled statements.
        final boolean isProVersion =
                ApplicationStatus.getInstance().getProjectConfiguration().isProVersion();

        if (!isProVersion) {
            // Limits results to statements that are visible in the lite version
            selection = selection + " AND enabledInLiteVersion =?";
            args_al.add("1");
        }

        // Check if the user is logged in or out and adapt the query
        final User user = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // Logged-out users query with user id 0 and see only statements enabled for logged-out
        // use.
        final long userId = (user.isUserLoggedIn()) ? user.id.get() : 0;

        if (!user.isUserLoggedIn()) {
            // Limits query to statements that are visible for logged out users
            selection = selection + " AND enabledLoggedOut =?";
            args_al.add("1");
        }

        // LIMIT is appended to the sort order because CursorLoader has no limit parameter. The
        // least-seen and longest-unseen statements come first, with random tie-breaking. The query
        // returns at most 20 rows, and buildStatementIds keeps at most 10.
        final String sortOrder = "countSeen ASC, lastTimeSeen ASC, RANDOM() " + "LIMIT " + String.valueOf(20);
        final Uri baseUri = ContentDescriptor.Statement.getContentUriJoinedByUserId(userId);
        // Arguments are added in the same order as their "?" placeholders in the selection.
        final String[] selectionArgs = args_al.toArray(new String[args_al.size()]);

        return new CursorLoader(getActivity(), baseUri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Builds the pages for the viewpager
     */
    public void onStatementsLoaded(Loader<Cursor> cursorLoader, Cursor data) {
        boolean bPageAdapterRefreshRequired = false;
        // A quiz is built only when none was restored or the restored one is empty. A reload after
        // rotation therefore keeps the same statements and answers.
        if (data != null && (quizStatus == null || quizStatus.getStatementCount() == 0)) {

            // Get a list of statement ids to show
            final ArrayList<Long> statementIds = buildStatementIds(data);

            // Build a list of questions
            quizStatus = new QuizStatusDs();
            for (int i = 0; i < statementIds.size(); i++) {
                // Start first question with the requested action
                final int startQuizActionNow = i == 0 ? startQuizAction : 0;
                quizStatus.addStatement(getActivity(), statementIds.get(i), startQuizActionNow, liteMode);
            }

            bPageAdapterRefreshRequired = true;
        } // end if(cursor and quiz is new)

        else if (pendingRestore && quizStatus != null && quizStatus.getStatementCount() > 0) {
            // A restore has been pending here
            pendingRestore = false;
            // The restored status still needs an adapter on the newly created pager.
            bPageAdapterRefreshRequired = true;
        }

        if (viewPager != null && bPageAdapterRefreshRequired == true) {

            pagerAdapter.setQuizStatus(quizStatus);
            // Set the custom pager adapter
            viewPager.setAdapter(pagerAdapter);
            // Disable viewpager-side caching
            viewPager.setOffscreenPageLimit(0);

            circlesView.setQuizStatus(quizStatus);

        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Gets a list of statements to display
     * 
     * @param cursor Results from db where statements were pre-selected
     */
    private ArrayList<Long> buildStatementIds(Cursor cursor) {
        // The cap of 10 includes a specific statement, which is added first and never shuffled
        // away. Rows are skipped when their id or their linked id is already listed. For example,
        // if B is listed, a row for A linked to B is dropped.
        final ArrayList<Long> statementIds = new ArrayList<Long>();

        if (cursor != null) {
            // Check if a specific statementId was set
            if (specificStatementId > 0) {
                // Add it as first id in the list
                statementIds.add(specificStatementId);
            }

            // Loop through cursor and add unique ids
            cursor.moveToFirst();
            while (!cursor.isAfterLast() && statementIds.size() < 10) {
                // Column 0 is statements._id from the projection.
                final long statementId =
                        cursor.getInt(0);
                final long linkedStatementId =
                        cursor.getInt(cursor.getColumnIndexOrThrow("linkedStatementId"));

                // Prevent a linked statement from being displayed twice
                if (!statementIds.contains(statementId) && !statementIds.contains(linkedStatementId)) {
                    statementIds.add(statementId);
                }
                cursor.moveToNext();
            }

            // Don't shuffle if a specific id was set
            if (specificStatementId <= 0) {
                // Randomize selection
                Collections.shuffle(statementIds);
            }
        }

        return statementIds;
    }

    /**
     * Async task that updates user statistics and opens summary
     */
    private class FinishQuizTask extends AsyncTask<Long, Void, Integer> {
        /**
         * Writes user statistics off the main thread, then opens the summary and finishes the quiz
         * activity.
         */
        @Override
        protected Integer doInBackground(Long... params) {
            return updateUserStatistics(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            openSummary(result);
        }

        private Integer updateUserStatistics(Long... params) {
            return NutritionMythDb.insertOrUpdateStatisticsUser(getActivity().getContentResolver(), true, false);
        }

        private void openSummary(Integer rowCreated) {
            // Created or updated, show summary
            Intent intent = new Intent(getActivity(), QuizSummaryActivity.class);
            intent.putExtra("answersCorrect", quizStatus.getFullyCorrectCount());
            intent.putExtra("answersWrong", quizStatus.getAnsweredIncorrectCount());
            intent.putExtra("points", quizStatus.getTotalPoints());
            intent.putExtra("pointsBonus", quizStatus.getTotalBonusPoints());
            getActivity().startActivity(intent);

            // Quiz has been finished: Close it
            getActivity().finish();
        }
    }

    /**
     * Async task that saves whether an statement was answered correctly or not
     */
    private class SaveAnswerTask extends AsyncTask<Long, Void, Integer> {
        @Override
        protected Integer doInBackground(Long... params) {
            return saveStatementStatistics(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onStatementSaved(result);
        }

        /**
         * params[0] is the statement id and params[1] the answer flag. Exactly one of the two
         * booleans passed on is true.
         */
        private Integer saveStatementStatistics(Long... params) {
            final long statementId = params[0];
            final long answerFlag = params[1];
            return NutritionMythDb.insertOrUpdateStatisticsStatement(getActivity().getContentResolver(), statementId, answerFlag == 1L, answerFlag == 0L);
        }

        protected void onStatementSaved(Integer rowCreated) {
        }
    }
}
