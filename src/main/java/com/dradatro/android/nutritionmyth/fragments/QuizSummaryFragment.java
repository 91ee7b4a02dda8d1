/*
 * Shows the result of a finished quiz and records it in the user's statistics. The scores arrive
 * as fragment arguments; onCreateView reads them, binds the layout to the shared social-sharing
 * view model and starts a loader for the user's statistics row. When that row arrives,
 * loadStatistics stores the previous totals and highscore, animates the results against them, and,
 * unless the view is rebuilt from saved state, writes the new totals in the background and, for a
 * logged-in user, submits a leaderboard entry. The animator and click listeners in this package
 * reach back into the package-visible fields.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.nutritionmyth.contentprovider.ContentDescriptor;
import com.dradatro.android.nutritionmyth.layout.QuizSummaryPointsView;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.social.SocialPostRequests;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;
import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.WebService;

import gueei.binding.Binder;

import java.util.Calendar;

public class QuizSummaryFragment extends BaseNutritionFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Package-visible so LeaderboardEntryCallback logs under the same tag.
     */
    static final String TAG = QuizSummaryFragment.class.getSimpleName();

    private View rootView;
    /**
     * pointsText and highscoreImage are package-visible because the animator listeners write to
     * them directly on every frame.
     */
    TextView pointsText;
    ImageView highscoreImage;
    private TextView answersCorrectText;
    private TextView answersWrongText;
    private QuizSummaryPointsView pointsBar;
    private LinearLayout leaderboardButton;
    /**
     * answersCorrect through pointsBonus come from the arguments bundle and stay 0 when a key is
     * missing.
     */
    private int answersCorrect;
    private int answersWrong;
    private int points;
    private int pointsBonus;
    /**
     * highscore through countQuizFinished hold the stored values from before this quiz, filled by
     * loadStatistics; the new totals are derived from them in the tasks.
     */
    private int highscore;
    private int quizPointsOverall;
    private int countQuizCanceled;
    private int countQuizFinished;
    /**
     * True when the view is rebuilt from saved state; it makes every animation jump to its end,
     * keeps the sound off and stops the statistics and leaderboard writes from running again.
     */
    private boolean orientationChanged;
    /**
     * Exists only between onStart and onStop, since onStop releases it and onStart creates a new
     * one.
     */
    private MediaPlayer finishSound;

    /**
     * The scores go into the arguments bundle so they survive the framework recreating the
     * fragment through the empty constructor.
     */
    public static QuizSummaryFragment newInstance(int p_answersCorrect, int p_answersWrong, int p_points, int p_pointsBonus) {
        QuizSummaryFragment f = new QuizSummaryFragment();
        Bundle b = new Bundle();
        b.putInt("answersCorrect", p_answersCorrect);
        b.putInt("answersWrong", p_answersWrong);
        b.putInt("points", p_points);
        b.putInt("pointsBonus", p_pointsBonus);
        f.setArguments(b);
        return f;
    }

    public QuizSummaryFragment() {
        // Required empty public constructor
    }

    /**
     * Any restored state counts as orientationChanged, because onSaveInstanceState always stores
     * true under that key.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        orientationChanged = savedInstanceState != null && savedInstanceState.getBoolean("orientationChanged", false);

        // The sharing view model is created before binding, so bindView on the next lines has a
        // model to bind to.
        NutritionMythViewModel.getInstance().createSocialSharingViewModel(getActivity());

        View root = Binder.inflateView(getActivity(), R.layout.fragment_quiz_summary, container, false);
        root = Binder.bindView(getActivity(), root, NutritionMythViewModel.getInstance().getSocialSharingViewModel());
        rootView = root;

        // Each key is checked on its own; a missing key leaves its field at 0.
        if (getArguments() != null) {
            if (getArguments().containsKey("answersCorrect")) {
                answersCorrect = getArguments().getInt("answersCorrect");
            }
            if (getArguments().containsKey("answersWrong")) {
                answersWrong = getArguments().getInt("answersWrong");
            }
            if (getArguments().containsKey("points")) {
                points = getArguments().getInt("points");
            }
            if (getArguments().containsKey("pointsBonus")) {
                pointsBonus = getArguments().getInt("pointsBonus");
            }
        }

        pointsText = (TextView) rootView.findViewById(R.id.tvPoints);
        answersCorrectText = (TextView) rootView.findViewById(R.id.tvAnswersCorrect);
        answersWrongText = (TextView) rootView.findViewById(R.id.tvAnswersWrong);
        pointsBar = (QuizSummaryPointsView) rootView.findViewById(R.id.vwPointsBar);
        highscoreImage = (ImageView) rootView.findViewById(R.id.ivHighscore);
        leaderboardButton = (LinearLayout) rootView.findViewById(R.id.btnLeaderboard);
        leaderboardButton.setOnClickListener(new LeaderboardClickListener(this));

        // Results arrive in onLoadFinished; the callbacks do not check the id, as this is the
        // fragment's only loader.
        getLoaderManager().initLoader(5, null, this);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written unconditionally, so the next onCreateView after any state save sees true.
        outState.putBoolean("orientationChanged", true);
    }

    @Override
    public void onStart() {
        finishSound = MediaPlayer.create(getActivity(), R.raw.finish);
        super.onStart();
    }

    @Override
    public void onStop() {
        // A released player can't be used again, which is why onStart builds a new one each time.
        finishSound.stop();
        finishSound.release();
        super.onStop();
    }

    private void animateResults() {
        // The sound plays only on first display and only when the sound setting is on.
        if (!orientationChanged
                && NutritionMythViewModel.getInstance().getSettingsViewModel()
                .getAppSettings().enableSound.get()) {
            finishSound.start();
        }

        // points text
        ValueAnimator pointsAnimator = ValueAnimator.ofInt(0, points + pointsBonus);
        // Counts the shown total up from 0 to points plus bonus, e.g. 800 + 200 counts to 1000
        // over 3 s; with orientationChanged the duration is 0 and the final number appears at
        // once.
        pointsAnimator.addUpdateListener(new PointsCountUpListener(this));
        pointsAnimator.setDuration(orientationChanged ? 0 : 3000);
        pointsAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pointsAnimator.start();

        // answers correct / wrong
        answersCorrectText.setText(String.valueOf(answersCorrect));
        answersWrongText.setText(String.valueOf(answersWrong));

        // points bar
        pointsBar.setMax(10000);
        // The bar marks the previous highscore, so the loaded statistics must be in place before
        // this runs.
        pointsBar.setHighscore(highscore);

        // ObjectAnimator finds the view's setters by the property names "points" and "bonus", so
        // those names must match QuizSummaryPointsView; the bonus animator waits the 2 s the
        // points segment takes, so the two segments grow one after the other.
        ObjectAnimator pointsBarAnimator = ObjectAnimator.ofFloat(pointsBar, "points", 0.0f, points);
        pointsBarAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pointsBarAnimator.setDuration(orientationChanged ? 0 : 2000);
        pointsBarAnimator.start();

        ObjectAnimator bonusAnimator = ObjectAnimator.ofFloat(pointsBar, "bonus", 0.0f, pointsBonus);
        bonusAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        bonusAnimator.setStartDelay(orientationChanged ? 0 : 2000);
        bonusAnimator.setDuration(orientationChanged ? 0 : 1000);
        bonusAnimator.start();

        // highscore image
        if (points + pointsBonus > highscore) {
            // Only a strictly higher total counts as a new highscore; an equal one hides the
            // image. The image starts at 2.6 s, near the end of the bar fill, and over 0.4 s fades
            // from 0 to 1 while shrinking from 5x to 1x.
            ValueAnimator imageFadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            imageFadeAnimator.addUpdateListener(new HighscoreAlphaListener(this));
            imageFadeAnimator.addListener(new HighscoreAnimatorListener(this));
            imageFadeAnimator.setInterpolator(new AccelerateInterpolator());
            imageFadeAnimator.setStartDelay(orientationChanged ? 0 : 2600);
            imageFadeAnimator.setDuration(orientationChanged ? 0 : 400);

            ValueAnimator imageScaleAnimator = ValueAnimator.ofFloat(5.0f, 1.0f);
            imageScaleAnimator.addUpdateListener(new HighscoreScaleListener(this));
            imageScaleAnimator.setInterpolator(new AccelerateInterpolator());
            imageScaleAnimator.setStartDelay(orientationChanged ? 0 : 2600);
            imageScaleAnimator.setDuration(orientationChanged ? 0 : 400);

            imageFadeAnimator.start();
            imageScaleAnimator.start();
        } else {
            // GONE rather than INVISIBLE, so the image takes no layout space.
            highscoreImage.setVisibility(View.GONE);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // loadStatistics looks these columns up by name and throws if one is missing.
        String[] projection = new String[]{
                "_id",
                "countQuizCanceled",
                "countQuizFinished",
                "quizPointsOverall",
                "highscore"
        };

        User userSettings = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // A logged-out user maps to id 0, so statistics are kept under that id; the same mapping
        // is repeated wherever this URI is built.
        long userId = userSettings.isUserLoggedIn() ? userSettings.id.get() : 0;
        Uri uri = ContentDescriptor.StatisticsUser.getContentUriForUserId(userId);

        // Returns null when the fragment is detached.
        return getActivity() != null ? new CursorLoader(getActivity(), uri, projection, null, null, null) : null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        loadStatistics(loader, data);
    }

    public void loadStatistics(Loader<Cursor> loader, Cursor data) {
        // An empty or null cursor leaves the counters at 0, runs no animation and writes nothing.
        if (data != null && data.getCount() > 0) {
            User userSettings = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
            long userId = userSettings.isUserLoggedIn() ? userSettings.id.get() : 0;
            // take first row
            data.moveToFirst();

            int cIdx;
            cIdx = data.getColumnIndexOrThrow("countQuizCanceled");
            countQuizCanceled = data.getInt(cIdx);

            cIdx = data.getColumnIndexOrThrow("countQuizFinished");
            countQuizFinished = data.getInt(cIdx);

            cIdx = data.getColumnIndexOrThrow("quizPointsOverall");
            quizPointsOverall = data.getInt(cIdx);

            cIdx = data.getColumnIndexOrThrow("highscore");
            highscore = data.getInt(cIdx);

            // Runs only after highscore is set, since it decides whether the highscore image shows
            // and where the bar marks it.
            animateResults();

            // Skipped after a state restore, where the stored totals already include this quiz and
            // adding its points again would count them twice.
            if (!orientationChanged) {
                new UpdateStatisticsTask().execute();

                // Only logged-in users get a leaderboard entry; id 0 is the logged-out mapping.
                if (userId > 0) {
                    new CreateLeaderboardEntryTask().execute();
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Runs off the UI thread and reads the fragment's score and statistics fields directly.
     */
    private class UpdateStatisticsTask extends AsyncTask<Long, Long, Integer> {

        // Taken on the UI thread when the task is made, so the update runs also after the user left.
        private final ContentResolver contentResolver = getActivity().getContentResolver();

        @Override
        protected Integer doInBackground(Long... params) {
            return updateStatistics(params);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            onStatisticsUpdated(integer);
        }

        protected Integer updateStatistics(Long... params) {
            User userSettings = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
            long userId = userSettings.isUserLoggedIn() ? userSettings.id.get() : 0;
            Uri uri = ContentDescriptor.StatisticsUser.getContentUriForUserId(userId);

            ContentValues values = new ContentValues();
            // Example: 800 points + 200 bonus with 5000 stored overall gives 6000 overall;
            // highscore is written only when 1000 beats the old value.
            int totalQuizPoints = points + pointsBonus;

            int newOverallPoints = quizPointsOverall + totalQuizPoints;
            values.put("quizPointsOverall", newOverallPoints);

            Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> wsHelper;
            // Uses the same strict comparison as the highscore image, so a new highscore prepares
            // a highscore post and any other result a quiz post with correct, wrong and total
            // answer counts.
            if (totalQuizPoints > highscore) {
                values.put("highscore", totalQuizPoints);
                wsHelper = SocialPostRequests.createHighscorePost(totalQuizPoints);
            }
            else {
                wsHelper = SocialPostRequests.createQuizPost(answersCorrect, answersWrong, answersCorrect + answersWrong, totalQuizPoints);
            }
            // Replaces the request held by the shared sharing view model, so a share started from
            // this screen's bound layout posts this result.
            NutritionMythViewModel.getInstance().getSocialSharingViewModel().setWsHelper(wsHelper);

            // Only overall points and possibly highscore change here; the canceled and finished
            // counters are left as they are. The affected-row count becomes the task result, which
            // onStatisticsUpdated ignores.
            return contentResolver.update(uri, values, null, null);
        }

        protected void onStatisticsUpdated(Integer result) {

        }
    }

    /**
     * Package-visible so LeaderboardEntryCallback can hold it; the private constructor leaves
     * creation to this fragment.
     */
    class CreateLeaderboardEntryTask extends AsyncTask<Long, Long, Integer> {

        private CreateLeaderboardEntryTask() {
        }

        @Override
        protected Integer doInBackground(Long... params) {
            return submitEntry(params);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            onEntrySubmitted(integer);
        }

        protected Integer submitEntry(Long... params) {
            // The leaderboard type and the post's pro flag both follow the build's project
            // configuration.
            boolean isPro = ApplicationStatus.getInstance().getProjectConfiguration().isProVersion();
            String type = isPro ? "com_dradatro_nutritionmyth_pro" : "com_dradatro_nutritionmyth_lite";

            int totalQuizPoints = points + pointsBonus;
            // Derived the same way as in UpdateStatisticsTask from the totals loaded before either
            // task ran, so both agree whichever finishes first.
            int newOverallPoints = quizPointsOverall + totalQuizPoints;

            // The result goes to LeaderboardEntryCallback, which only logs it; the timestamp is
            // the device clock in milliseconds.
            WebService.createLeaderboard(
                    SocialPostRequests.createLeaderboardPost(isPro, totalQuizPoints, Calendar.getInstance().getTimeInMillis(),
                            answersCorrect, answersWrong, countQuizCanceled, countQuizFinished, newOverallPoints, true),
                    type, new LeaderboardEntryCallback(this));

            // Always null, so onEntrySubmitted receives null.
            return null;
        }

        protected void onEntrySubmitted(Integer result) {
        }
    }

}
