/*
 * Walks the settings list by row position and checks each click against the app settings held by
 * the view model singleton and against the alarm manager. Turning reminders on and picking a
 * period sends the schedule broadcast and arms an alarm. The sound row only flips its stored flag,
 * and turning reminders off leaves no alarm scheduled.
 */
package com.dradatro.android.nutritionmyth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.dradatro.android.nutritionmyth.activities.NavigatorActivity;
import com.dradatro.android.nutritionmyth.activities.SettingsActivity;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythAppSettings;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Settings: opened from the main screen's menu; switching reminders on and off there is read by
 * the reminder schedule, which arms and cancels the alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void reminderSwitchReschedules() {
        Application app = RuntimeEnvironment.getApplication();
        NavigatorActivity navigator = Robolectric.buildActivity(NavigatorActivity.class).setup().get();
        // The screen is reached through the menu item, and the intent that item started is what
        // builds the settings activity.
        shadowOf(navigator).clickMenuItem(R.id.menu_navigator_settings);
        Intent intent = shadowOf(navigator).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Reading from the view model singleton, not from the screen, shows the values the
        // reminder code reads.
        NutritionMythAppSettings stored = NutritionMythViewModel.getInstance().getSettingsViewModel().getAppSettings();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ListView list = settings.getListView();

        // rows: sound, reminders, period
        list.performItemClick(null, 1, 1);
        // daily, chosen in the period list
        list.performItemClick(null, 2, 2);
        AlertDialog periods = ShadowAlertDialog.getLatestAlertDialog();
        // The first item of the period dialog must be stored as "1".
        shadowOf(periods).clickOnItem(0);
        periods.dismiss();
        // The dialog is dismissed, then the looper idles so the change handling queued by the
        // choice runs before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(stored.enableNotification.get());
        // the period chosen on the screen is the one the reminder service reads
        assertEquals("1", stored.notificationPeriod.get());
        // Index 0 is the first broadcast sent during this test, so no earlier broadcast may come
        // before the schedule request.
        assertEquals("com.dradatro.android.nutritionmyth.SCHEDULE_NOTIFICATIONS", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        list.performItemClick(null, 0, 0);
        assertEquals(false, stored.enableSound.get());

        // A second click on the reminders row turns them off, and the alarm must be cancelled,
        // leaving none scheduled.
        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(false, stored.enableNotification.get());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
