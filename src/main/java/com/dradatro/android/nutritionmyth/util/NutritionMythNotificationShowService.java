/*
 * Service started by the daily alarm that may post one quiz notification and then stops.
 * onStartCommand checks the notification switch and the period setting. showQuizNotification then
 * gets one statement from queryRandomStatement, resolves its headline text and posts it. The
 * notification carries content, myth and fact actions, each opening QuizPagerActivity with its own
 * bundle.
 */
package com.dradatro.android.nutritionmyth.util;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.notification.NotificationBuilder;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.nutritionmyth.activities.QuizPagerActivity;
import com.dradatro.android.nutritionmyth.contentprovider.ContentDescriptor;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;

import java.util.Calendar;

public class NutritionMythNotificationShowService extends Service {
    @Override
    public IBinder onBind (Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand (Intent intent, int flags, int startId) {
        if (NutritionMythViewModel.getInstance().getSettingsViewModel().getAppSettings().enableNotification.get()) {
            String notificationPeriod = NutritionMythViewModel.getInstance().getSettingsViewModel().getAppSettings().notificationPeriod.get();

            if (notificationPeriod != null) {
                // Daily notifications are raised every day
                // Weekly notifications every Tuesday
                if (!notificationPeriod.equals("0")) {
                    if (notificationPeriod.equals("1")) {
                        this.showQuizNotification();
                    } else if (notificationPeriod.equals("2")) {
                        // current weekday as number - Tuesday == 3
                        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
                            this.showQuizNotification();
                        }
                    }
                }
            }
        }

        // stopSelf(startId) stops the service only if no later start has arrived, so an
        // overlapping start is not cut short.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Shows a notification with a quiz statement.
     */
    private void showQuizNotification () {
        // get the least seen statement
        Cursor cursorWithRandomStatement = this.queryRandomStatement();
        // Column 0 is statements._id, the first entry of the query's projection.
        cursorWithRandomStatement.moveToFirst();

        long id = cursorWithRandomStatement.getLong(0);
        // The headline column holds a string resource name, which is resolved to text below.
        String headline = cursorWithRandomStatement.getString(cursorWithRandomStatement.getColumnIndexOrThrow("headline"));
        cursorWithRandomStatement.close();

        // build bundle for intent
        Bundle bundle = new Bundle();
        bundle.putLong("specificStatementId", id);
        bundle.putInt("startQuizAction", 10);

        // bundle for myths
        Bundle bundleMyth = new Bundle();
        bundleMyth.putLong("specificStatementId", id);
        bundleMyth.putInt("startQuizAction", 11);

        // bundle for facts
        Bundle bundleFact = new Bundle();
        bundleFact.putLong("specificStatementId", id);
        bundleFact.putInt("startQuizAction", 12);

        // create prefix for notification
        int randomInt = (int)(Math.random() * 4) + 1;
        String prefix;
        switch (randomInt) {
            case 2:
                prefix = getString(R.string.notification_prefix_02);
                break;
            case 3:
                prefix = getString(R.string.notification_prefix_03);
                break;
            case 4:
                prefix = getString(R.string.notification_prefix_04);
                break;
            default:
                prefix = getString(R.string.notification_prefix_01);
                break;
        }

        // get statement from string resource file
        String statement = ImageHelper.getStringResourceByName(this.getApplicationContext(), headline, id);

        // build the notification and show it
        NotificationBuilder notification = new NotificationBuilder(this.getApplicationContext());
        // Tapping the body opens QuizPagerActivity with bundle. The two actions below use
        // bundleMyth and bundleFact, which differ from bundle only in startQuizAction.
        notification.setContent(prefix,
                        statement,
                        R.drawable.ic_launcher_white,
                        QuizPagerActivity.class,
                        bundle,
                        NutritionMythNotificationShowService.class.getSimpleName());
        notification.setOngoing(false);
        notification.setAutoCancel(true);
        notification.setPrimaryAction(R.drawable.button_myth_notification, R.string.myth, QuizPagerActivity.class, bundleMyth);
        notification.setSecondaryAction(R.drawable.button_fact_notification, R.string.fact, QuizPagerActivity.class, bundleFact);

        // Posts with the current time and a constant id.
        notification.show(Calendar.getInstance().getTimeInMillis(), 3987512);
    }

    /**
     * Query for a quiz.
     *
     * @return [Cursor] - a cursor containing the dataset
     */
    private Cursor queryRandomStatement () {
        // columns to query
        String[] fieldsToQuery = new String[] {
                "statements._id",
                "categoryName",
                "headline",
                "pictureRed", };

        // Null selects every statement; conditions are added below. Examples: lite and logged out
        // gives "enabledInLiteVersion = 1 AND enabledLoggedOut = 1", while pro and logged in stays
        // null.
        String selection = null;

        // only statements enabled in the lite version
        if (!ApplicationStatus.getInstance().getProjectConfiguration().isProVersion()) {
            selection = "enabledInLiteVersion = 1";
        }

        User user = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // Stays 0 when logged out, so the joined URI is then built for user id 0.
        long userId = 0;

        if (user.isUserLoggedIn()) {
            userId = user.id.get();
        }

        // filter every statement if the user is logged out
        if (!user.isUserLoggedIn()) {
            String selectionLoggedIn;
            if (selection == null) {
                selectionLoggedIn = "";
            } else {
                selectionLoggedIn = selection + " AND ";
            }
            selection = selectionLoggedIn + "enabledLoggedOut = 1";
        }

        Uri uri = ContentDescriptor.Statement.getContentUriJoinedByUserId(userId);

        // LIMIT 1 is appended to the sort order, so at most one row comes back: the one with the
        // fewest countSeen, then the oldest lastTimeSeen, with RANDOM() breaking ties.
        return getContentResolver().query(uri, fieldsToQuery, selection, null,
                                          "countSeen ASC, lastTimeSeen ASC, RANDOM() LIMIT 1");
    }

}
