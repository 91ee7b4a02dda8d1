/*
 * Shows the user's quiz statistics. Loader 5 reads one row of totals from the statistics provider,
 * bindStatistics turns them into an average score and wrong and canceled percentages held in
 * fields, and animateStatistics counts the numbers up and fills the pie charts. Name and avatar
 * come from the shared settings view model when the user is logged in. Created through newInstance
 * with inLeaderboard set, the fragment also subscribes to sticky PointsHolder events on the
 * default EventBus, whose onEvent writes the points into the leaderboard text; onDestroyView
 * unsubscribes.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradatro.android.common.view.RoundedImageView;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.gamification.events.PointsHolder;
import com.dradatro.android.nutritionmyth.contentprovider.ContentDescriptor;
import com.dradatro.android.nutritionmyth.layout.PieChartView;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;

import de.greenrobot.event.EventBus;

public class StatisticsFragment extends BaseNutritionFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String logTag = StatisticsFragment.class.getSimpleName();

    private RoundedImageView avatarImage;
    TextView averagePointsView;
    TextView highscoreView;
    TextView quizFinishedView;
    private PieChartView quizCanceledChart;
    private PieChartView answersChart;
    private TextView statementsSeenText;
    private View statementsSeenLine;
    private PieChartView statementsSeenChart;
    private TextView detailView;

    /**
     * This is true whenever the fragment is recreated from saved state, because
     * onSaveInstanceState always stores true. It sets every animation duration to 0, so values
     * appear at once.
     */
    private boolean orientationChanged;

    /**
     * These hold the results of the latest load: bindStatistics writes them, and animateStatistics
     * uses them as animation end values.
     */
    private int highscore;
    private int averagePoints;
    private int quizFinishedCount;
    private float wrongPercent;
    private float canceledPercent;

    private TextView firstNameView;
    private TextView lastNameView;

    private TextView leaderboardTitleView;
    private TextView leaderboardView;
    private ViewGroup rankContainer;

    private View slidingPaneDivider;

    /**
     * The mode travels in the arguments bundle, so onCreateView reads it back, defaulting to false
     * when it is absent.
     */
    public static StatisticsFragment newInstance(final boolean inLeaderboard) {
        final StatisticsFragment fragment = new StatisticsFragment();
        final Bundle arguments = new Bundle();
        arguments.putBoolean("inLeaderboard", inLeaderboard);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedState) {
        // Any saved state, not only one from a rotation, switches on the instant display.
        orientationChanged = savedState == null ? false : savedState.getBoolean("orientationChanged", false);

        final View view = inflater.inflate(R.layout.fragment_statistics, container, false);

        this.firstNameView = (TextView) view.findViewById(R.id.fragment_statistics_first_name);
        this.lastNameView = (TextView) view.findViewById(R.id.fragment_statistics_last_name);
        this.leaderboardTitleView = (TextView) view.findViewById(R.id.tvLeaderboardTitle);
        this.leaderboardView = (TextView) view.findViewById(R.id.tvLeaderboard);
        this.rankContainer = (ViewGroup) view.findViewById(R.id.fragment_statistics_rank_container);
        this.avatarImage = (RoundedImageView) view.findViewById(R.id.ivImage);
        this.slidingPaneDivider = view.findViewById(R.id.fragment_statistics_sliding_pane_divider);
        this.avatarImage.setDrawBorder(true);
        this.avatarImage.setBorderColor(getResources().getColor(R.color.accent));
        this.avatarImage.setBorderWidth(1.0f);

        boolean inLeaderboard = getArguments() != null ? getArguments().getBoolean("inLeaderboard", false) : false;

        final User userSettings = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // Logged-out users get no name views, and the block below gives them the default picture.
        if (userSettings.isUserLoggedIn()) {
            firstNameView.setText(userSettings.firstName.get());
            lastNameView.setText(userSettings.lastName.get());
            ImageLoader.getInstance().displayImage(userSettings.avatarUrl.get(), avatarImage);
        } else {
            firstNameView.setVisibility(View.GONE);
            lastNameView.setVisibility(View.GONE);
        }
        if (inLeaderboard) {
            slidingPaneDivider.setVisibility(View.VISIBLE);
            // registerSticky delivers the last posted PointsHolder right away, so points posted
            // before this fragment existed still show. onDestroyView unregisters.
            EventBus.getDefault().registerSticky(this);
        }

        // Every case except a logged-in user in the leaderboard gets the default picture and has
        // the leaderboard title and rank hidden.
        if (!inLeaderboard || !userSettings.isUserLoggedIn()) {
            avatarImage.setImageResource(R.drawable.user_default_pic);
            leaderboardTitleView.setVisibility(View.GONE);
            rankContainer.setVisibility(View.GONE);
        }

        highscoreView = (TextView) view.findViewById(R.id.tvHighscore);
        averagePointsView = (TextView) view.findViewById(R.id.tvAveragePoints);
        quizFinishedView = (TextView) view.findViewById(R.id.tvQuizFinished);
        quizCanceledChart = (PieChartView) view.findViewById(R.id.vwQuizFinishedCanceled);
        answersChart = (PieChartView) view.findViewById(R.id.vwAnswersCorrectWrong);
        statementsSeenText = (TextView) view.findViewById(R.id.tvStatementsSeenUnseen);
        statementsSeenLine = view.findViewById(R.id.vwLineStatementsSeenUnseen);
        statementsSeenChart = (PieChartView) view.findViewById(R.id.vwStatementsSeenUnseen);
        detailView = (TextView) view.findViewById(R.id.tvDetail);

        // Loader id 5 belongs to this fragment; onLoadFinished passes each result to
        // bindStatistics.
        getLoaderManager().initLoader(5, null, this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops PointsHolder delivery once the views are gone, so onEvent no longer writes into a
        // destroyed layout.
        EventBus.getDefault().unregister(StatisticsFragment.this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("orientationChanged", true);
    }

    private void animateStatistics() {
        // Each counter animates from 0 to its loaded value over 2.5 seconds with ease-in-out, or
        // instantly after recreation. Each update listener class receives this fragment.
        final ValueAnimator highscoreAnimator = ValueAnimator.ofInt(0, highscore);
        highscoreAnimator.addUpdateListener(new HighscoreValueUpdateListener(this));
        int duration = 2500;
        if (orientationChanged) {
            duration = 0;
        }
        highscoreAnimator.setDuration(duration);
        highscoreAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        highscoreAnimator.start();

        final ValueAnimator averagePointsAnimator = ValueAnimator.ofInt(0, averagePoints);
        averagePointsAnimator.addUpdateListener(new AveragePointsValueUpdateListener(this));
        duration = 2500;
        if (orientationChanged) {
            duration = 0;
        }
        averagePointsAnimator.setDuration(duration);
        averagePointsAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        averagePointsAnimator.start();

        final ValueAnimator quizFinishedAnimator = ValueAnimator.ofInt(0, quizFinishedCount);
        quizFinishedAnimator.addUpdateListener(new QuizFinishedValueUpdateListener(this));
        duration = 2500;
        if (orientationChanged) {
            duration = 0;
        }
        quizFinishedAnimator.setDuration(duration);
        quizFinishedAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        quizFinishedAnimator.start();

        // The pie charts animate their progress property from 0 to the percentage only when some
        // statistic is nonzero; otherwise they are left as they are.
        if (quizFinishedCount > 0 || canceledPercent > 0 || wrongPercent > 0) {
            final ObjectAnimator quizCanceledAnimator = ObjectAnimator.ofFloat(quizCanceledChart, "progress", new float[] { 0, canceledPercent });
            quizCanceledAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            duration = 2500;
            if (orientationChanged) {
                duration = 0;
            }
            quizCanceledAnimator.setDuration(duration);
            quizCanceledAnimator.start();

            final ObjectAnimator answersAnimator = ObjectAnimator.ofFloat(answersChart, "progress", new float[] { 0, wrongPercent });
            answersAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            duration = 2500;
            if (orientationChanged) {
                duration = 0;
            }
            answersAnimator.setDuration(duration);
            answersAnimator.start();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle arguments) {
        // The projection must list every column bindStatistics reads, because
        // getColumnIndexOrThrow there fails for a missing one.
        Loader<Cursor> loader = null;
        String[] fromColumns = {
                "_id",
                "userId",
                "countStatementsAvailable",
                "countStatementsCorrect",
                "countStatementsWrong",
                "countStatementsSeen",
                "quizPointsOverall",
                "countQuizCanceled",
                "countQuizFinished",
                "highscore"
        };

        final User userSettings = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // Logged-out users are queried under user id 0, and a detached fragment gets a null
        // loader.
        final Uri uriStatisticsUser = ContentDescriptor.StatisticsUser.getContentUriForUserId(userSettings.isUserLoggedIn() ? userSettings.id.get().longValue() : 0L);
        if (getActivity() != null) {
            loader = new CursorLoader(getActivity(), uriStatisticsUser, fromColumns, null, null, null);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        bindStatistics(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // right now we do not need to do anything
    }

    public void bindStatistics(Loader<Cursor> loader, Cursor cursor) {
        // These three derived values restart at 0 on each load, so a division skipped below for a
        // zero denominator leaves 0 rather than an old result.
        averagePoints = 0;
        wrongPercent = 0;
        canceledPercent = 0;
        if (cursor != null && cursor.getCount() > 0 ) {
            cursor.moveToFirst();
            int countCorrect = cursor.getInt(cursor
                    .getColumnIndexOrThrow("countStatementsCorrect"));
            int countWrong = cursor.getInt(cursor
                    .getColumnIndexOrThrow("countStatementsWrong"));
            int quizPointsOverall = cursor.getInt(cursor
                    .getColumnIndexOrThrow("quizPointsOverall"));
            int countQuizCanceled = cursor.getInt(cursor
                    .getColumnIndexOrThrow("countQuizCanceled"));
            quizFinishedCount = cursor.getInt(cursor
                    .getColumnIndexOrThrow("countQuizFinished"));
            highscore = cursor.getInt(cursor
                    .getColumnIndexOrThrow("highscore"));

            if (quizFinishedCount > 0) {
                // This is the rounded average per finished quiz: 250 points over 3 quizzes gives
                // 83.33, rounded to 83. The check avoids dividing by zero.
                averagePoints = Math.round((float) quizPointsOverall / (float) quizFinishedCount);
            }

            long countStatementsAnswered = countCorrect + countWrong;
            if (countStatementsAnswered > 0) {
                // This is the share of wrong answers in percent: 3 wrong out of 12 answered gives
                // 25.0.
                wrongPercent = ((float) countWrong / (float) countStatementsAnswered) * 100;
            }

            // Holding the sum as a float makes the next division fractional: 1 canceled and 3
            // finished gives 1 / 4 * 100 = 25.0.
            float totalQuizCount = quizFinishedCount + countQuizCanceled;
            if (totalQuizCount > 0) {
                canceledPercent = (countQuizCanceled / totalQuizCount) * 100;
            }

            // Animations start only when a row was loaded.
            animateStatistics();
        }

        // The statements-seen caption, line and chart and the detail text are hidden after every
        // load, with or without data.
        this.statementsSeenText.setVisibility(View.GONE);
        this.statementsSeenLine.setVisibility(View.GONE);
        this.statementsSeenChart.setVisibility(View.GONE);
        this.detailView.setVisibility(View.GONE);
    }

    /**
     * greenrobot EventBus finds this handler by the onEvent name and by default calls it on the
     * posting thread. A sticky event delivered at registration also arrives here and sets the
     * leaderboard text to the points value.
     */
    public void onEvent(PointsHolder pointsHolder) {
        leaderboardView.setText(String.valueOf(pointsHolder.getValue()));
    }
}
