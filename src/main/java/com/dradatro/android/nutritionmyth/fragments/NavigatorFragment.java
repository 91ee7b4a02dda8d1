/*
 * Serves as the main menu: four buttons get listener objects holding this fragment, and loader 0
 * reads the user's finished-quiz count from the statistics provider. In the free version, starting
 * a quiz goes through a per-day counter in default shared preferences, which onStartQuizClicked
 * reads and startQuiz writes before launching the quiz screen. When the loaded count shows exactly
 * one finished quiz and notifications are off, the fragment stores a default notification setting
 * and asks the user to choose weekly or daily reminders.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.layout.DialogUtils;
import com.dradatro.android.common.util.preferences.AccountMonitoringPreferences;
import com.dradatro.android.common.util.tracking.SyncManager;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.nutritionmyth.activities.QuizPagerActivity;
import com.dradatro.android.nutritionmyth.contentprovider.ContentDescriptor;
import com.dradatro.android.nutritionmyth.layout.ChaletLayout;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;

import java.util.Calendar;

public class NavigatorFragment extends BaseNutritionFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private Button startQuizButton;
    private Button categoriesButton;
    private Button leaderboardButton;
    private Button statisticsButton;
    private AlertDialog notificationDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigator, container, false);

        startQuizButton = (Button) view.findViewById(R.id.btnStartQuiz);
        startQuizButton.setOnClickListener(new NavigatorStartQuizClickListener(this));

        categoriesButton = (Button) view.findViewById(R.id.btnCategories);
        categoriesButton.setOnClickListener(new NavigatorCategoriesClickListener(this));

        leaderboardButton = (Button) view.findViewById(R.id.btnLeaderboard);
        leaderboardButton.setOnClickListener(new NavigatorLeaderboardClickListener(this));

        statisticsButton = (Button) view.findViewById(R.id.btnStatistics);
        statisticsButton.setOnClickListener(new NavigatorStatisticsClickListener(this));

        // reloadStatistics restarts this same loader 0 to query the count again.
        getLoaderManager().initLoader(0, null, this);

        return view;
    }

    final void showLoginRequiredDialog() {
        AlertDialog dialog = DialogUtils.createDialog(getActivity(), R.string.login_or_signup, R.string.leaderboard_not_logged_in,
                R.string.login, new NavigatorLoginDialogPositiveListener(this), R.string.ok, new NavigatorLoginDialogNegativeListener(this));

        ChaletLayout.showDialog(getActivity(), dialog);
    }

    final void onStartQuizClicked() {
        // The pro version skips the limit and passes 0, so startQuiz writes no counter.
        if (ApplicationStatus.getInstance().getProjectConfiguration().isProVersion()) {
            startQuiz(0);
        } else {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // A missing timestamp defaults to now, so a first-ever start counts as the same day
            // with a count of 0.
            long lastTimeStamp = settings.getLong("dailyQuizLimitLastQuiz", Calendar.getInstance().getTimeInMillis());
            long quizCount = settings.getLong("dailyQuizLimitCount", 0);
            int remainingQuizzes = 3 - (int) quizCount;
            Calendar now = Calendar.getInstance();
            Calendar lastQuizDay = Calendar.getInstance();
            lastQuizDay.setTimeInMillis(lastTimeStamp);
            // Year and day of year are both compared, because day of year alone would match the
            // same date in another year.
            if (lastQuizDay.get(Calendar.YEAR) != now.get(Calendar.YEAR) || lastQuizDay.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
                // a new day starts the daily quiz count again
                startQuiz(1);
            } else {
                // A remaining value of 2 or less means at least one quiz was already started
                // today. Example: a count of 0 gives 3 remaining, so the count becomes 1 and the
                // quiz starts. A count of 1 gives 2, so the limit dialog opens with a limit of 3
                // and a count of 1, and no quiz starts here.
                if (remainingQuizzes <= 2) {
                    QuizLimitDialogFragment dialogFragment = new QuizLimitDialogFragment();
                    Bundle arguments = new Bundle();
                    arguments.putInt("quizLimitPerDay", 3);
                    arguments.putInt("quizCountToday", (int) quizCount);
                    dialogFragment.setTargetFragment(this, 0);
                    dialogFragment.setArguments(arguments);
                    dialogFragment.show(getFragmentManager(), "myQuizLimitDialog");
                } else {
                    quizCount++;
                    startQuiz((int) quizCount);
                }
            }
        }
    }

    /**
     * Stores the count with the current time only when it is positive. The quiz screen is started
     * from the activity with request code 1, so the result reaches the activity's onActivityResult
     * rather than this fragment.
     */
    public void startQuiz(int quizCount) {
        if (quizCount > 0) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            editor.putLong("dailyQuizLimitLastQuiz", Calendar.getInstance().getTimeInMillis());
            editor.putLong("dailyQuizLimitCount", quizCount);
            // commit writes synchronously, so the next onStartQuizClicked reads the new count.
            editor.commit();
        }
        Intent quizPagerIntent = new Intent(getActivity(), QuizPagerActivity.class);
        getActivity().startActivityForResult(quizPagerIntent, 1);
        SyncManager.getInstance().setInterval(Long.MAX_VALUE, -1L);
        SyncManager.getInstance().setEnabled(true);
    }

    public void reloadStatistics() {
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle arguments) {
        Loader<Cursor> loader = null;
        String[] fromColumns = {
                "countQuizFinished"
        };
        // No loader is returned while detached from an activity, and a logged-out user's
        // statistics are read under user id 0.
        if (getActivity() != null) {
            User userSettings = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
            Uri uriStatisticsUser = ContentDescriptor.StatisticsUser.getContentUriForUserId(userSettings.isUserLoggedIn() ? userSettings.id.get().longValue() : 0L);
            loader = new CursorLoader(getActivity(), uriStatisticsUser, fromColumns, null, null, null);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        onQuizCountLoaded(loader, cursor);
    }

    public void onQuizCountLoaded(Loader<Cursor> loader, Cursor cursor) {
        // Only the first row is read; a null or empty cursor changes nothing.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int countQuizFinished  = cursor.getInt(cursor.getColumnIndexOrThrow("countQuizFinished"));
            String notificationPeriod = NutritionMythViewModel.getInstance().getSettingsViewModel().getAppSettings().notificationPeriod.get();
            boolean isNotificationOff =  notificationPeriod == null || notificationPeriod.equals("0");
            // Requiring a count of exactly one shows the prompt after the first finished quiz and
            // not once the count moves past it.
            if (countQuizFinished == 1 && isNotificationOff && (notificationDialog == null || !notificationDialog.isShowing())) {
                // The setting is saved as disabled with period "1" before the dialog appears, so a
                // value is stored even if the user closes it without choosing.
                saveNotificationSetting(false, "1");
                AlertDialog alertDialog = DialogUtils.createDialog(getActivity(), R.string.alert_notification_period_head, R.string.alert_notification_period_message,
                        R.string.settings_notification_period_weekly,  new NavigatorNotificationWeeklyListener(this), R.string.settings_notification_period_daily,
                        new NavigatorNotificationDailyListener(this));
                alertDialog.show();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // nothing to do
    }

    /**
     * Writes each value both to default shared preferences and to AccountMonitoringPreferences.
     * commit finishes before the broadcast is sent, so a receiver of the scheduling action reads
     * the new values.
     */
    void saveNotificationSetting(boolean enabled, String period) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putBoolean("EnableNotification", enabled);
        AccountMonitoringPreferences.updateSetting("EnableNotification", Boolean.valueOf(enabled));
        editor.putString("NotificationPeriod", period);
        AccountMonitoringPreferences.updateSetting("NotificationPeriod", period);
        editor.commit();

        Intent scheduleNotificationsIntent = new Intent();
        scheduleNotificationsIntent.setAction("com.dradatro.android.nutritionmyth.SCHEDULE_NOTIFICATIONS");
        getActivity().sendBroadcast(scheduleNotificationsIntent);
    }
}
