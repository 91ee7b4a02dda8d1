/*
 * Follows reminders from the first finished quiz to the notification and back into the quiz. The
 * test seeds one finished quiz, builds the main screen, picks the daily period in the offered
 * dialog, and reads the armed alarm from the alarm manager shadow. The alarm's saved service
 * intent is started by hand twice: once after every statement in categories 100 and above is
 * marked seen, and once with a weekly period while the default time zone is shifted to a Tuesday.
 * Each start must leave exactly one notification.
 */
package com.dradatro.android.nutritionmyth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.dradatro.android.nutritionmyth.activities.NavigatorActivity;
import com.dradatro.android.nutritionmyth.activities.QuizPagerActivity;
import com.dradatro.android.nutritionmyth.activities.SettingsActivity;
import com.dradatro.android.nutritionmyth.contentprovider.ContentDescriptor;
import com.dradatro.android.nutritionmyth.contentprovider.NutritionMythDb;
import com.dradatro.android.nutritionmyth.fragments.QuizPagerFragment;
import com.dradatro.android.nutritionmyth.util.NutritionMythNotificationShowService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Reminders: after the first finished quiz the main screen offers a period (also when Settings was
 * opened before); the choice arms a daily 19:00 alarm whose service posts a statement that opens
 * the quiz on it, a real one even when all of them have been seen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void firstQuizOffersRemindersThatOpenTheQuiz() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opening Settings stores no period.
        Robolectric.buildActivity(SettingsActivity.class).setup().pause().stop().destroy();
        // Recording one finished quiz for the logged-out user makes the main screen offer
        // reminders when it is built next.
        NutritionMythDb.insertOrUpdateStatisticsUser(app.getContentResolver(), true, false);
        ActivityController<NavigatorActivity> navigator = Robolectric.buildActivity(NavigatorActivity.class).setup();
        BrowseTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // daily
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the work queued by the click, which arms the alarm before the alarm manager
        // is read.
        ShadowLooper.idleMainLooper();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The trigger must be the next 19:00, later than now and at most one day ahead; at 20:00,
        // for example, it falls on 19:00 the next day.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // getSavedIntent returns the intent wrapped in the alarm's PendingIntent, so the service
        // is started exactly as the alarm would start it.
        Intent serviceIntent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NutritionMythNotificationShowService.class.getName(), serviceIntent.getComponent().getClassName());
        // Every real statement has been seen.
        try (Cursor c = app.getContentResolver().query(ContentDescriptor.Statement.getContentUriJoinedByUserId(0),
                new String[] {"statements._id"}, "categoryId >= ?", new String[] {"100"}, null)) {
            while (c.moveToNext()) {
                // Each statement in categories 100 and above gets its statistics row, so the
                // service has to pick from statements that have all been seen.
                NutritionMythDb.insertOrUpdateStatisticsStatement(app.getContentResolver(), c.getLong(0), true, false);
            }
        }
        NutritionMythNotificationShowService service = Robolectric.buildService(NutritionMythNotificationShowService.class, serviceIntent).create().startCommand(0, 1).get();
        // Its work done, the service stops.
        assertTrue(shadowOf(service).isStoppedBySelf());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(2, notification.actions.length);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(QuizPagerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(10, open.getIntExtra("startQuizAction", -1));
        // The default of 0 and the check for more than 1 make both a missing extra and the
        // favourites row fail.
        long statementId = open.getLongExtra("specificStatementId", 0);
        // not the favourites row 1
        assertTrue(statementId > 1);
        assertEquals(12, shadowOf(notification.actions[1].actionIntent).getSavedIntent().getIntExtra("startQuizAction", -1));

        // The quiz covers the main screen.
        navigator.pause().stop();
        QuizPagerActivity quiz = Robolectric.buildActivity(QuizPagerActivity.class, open).setup().get();
        QuizPagerFragment pager = (QuizPagerFragment) quiz.getSupportFragmentManager().findFragmentById(android.R.id.content);
        BrowseTest.waitFor(() -> pager.getQuizStatus() != null);
        // Building the quiz from the notification's own intent shows that its first page is the
        // statement the notification named.
        assertEquals(statementId, pager.getQuizStatus().getStatement(0).getStatementId());

        // Weekly reminders show only on Tuesdays: today is read in a time zone as many days ahead as
        // make it one.
        notifications.cancelAll();
        // Cancelling first means the size check after the next start counts only the weekly
        // notification.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("NotificationPeriod", "2").commit();
        // Days until the next Tuesday: on a Friday (6), (3 - 6 + 7) % 7 = 4; on a Tuesday, 0.
        int days = (Calendar.TUESDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 7) % 7;
        // The zone's offset is the current offset plus that many days in milliseconds, at most 6 ×
        // 86,400,000 = 518,400,000, which fits an int.
        TimeZone.setDefault(new SimpleTimeZone(TimeZone.getDefault().getOffset(System.currentTimeMillis()) + days * (int) AlarmManager.INTERVAL_DAY, "Tuesday"));
        // Start id 2 marks this as the second command to the same intent.
        Robolectric.buildService(NutritionMythNotificationShowService.class, serviceIntent).create().startCommand(0, 2);
        assertEquals(1, shadowOf(notifications).size());
    }
}
