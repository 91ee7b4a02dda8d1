/*
 * Schedules or cancels the daily quiz notification alarm when its broadcast arrives. When
 * notifications are enabled in the app settings, it sets a repeating wake-up alarm that starts
 * NutritionMythNotificationShowService once a day. Otherwise it cancels the alarm built from the
 * same intent.
 */
package com.dradatro.android.nutritionmyth.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;

import java.util.Calendar;

public class NutritionMythNotificationScheduleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive (Context context, Intent intent) {

        // schedule or cancel the daily notification alarm
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent serviceIntent = new Intent(context, NutritionMythNotificationShowService.class);
        // Both branches use the same request code and intent, so cancel matches the alarm set
        // here.
        PendingIntent pintent = PendingIntent.getService(context, 0, serviceIntent, 0);

        if (NutritionMythViewModel.getInstance().getSettingsViewModel().getAppSettings().enableNotification.get()) {
            Calendar calendar = Calendar.getInstance();
            Calendar calendarAlarm = Calendar.getInstance();

            // set time for next notification
            calendarAlarm.set(Calendar.HOUR_OF_DAY, 19);
            calendarAlarm.set(Calendar.MINUTE, 0);
            calendarAlarm.set(Calendar.SECOND, 0);
            calendarAlarm.set(Calendar.MILLISECOND, 0);

            // Moves a time that has already passed to the next day. Example: received at 20:30,
            // today's 19:00 is past, so the first alarm is tomorrow at 19:00; received at 18:00,
            // it is today at 19:00.
            if (calendarAlarm.before(calendar)) {
                calendarAlarm.add(Calendar.DAY_OF_YEAR, 1);
            }

            // starts alarmservice at 19:00 every 24 hours
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pintent);
        } else {
            alarmMgr.cancel(pintent);
        }
    }
}
