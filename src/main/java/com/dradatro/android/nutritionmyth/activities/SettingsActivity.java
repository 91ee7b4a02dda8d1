/*
 * Preference screen loaded from R.xml.settings. While it is in front it listens to the default
 * shared preferences, and a change of the reminder switch or period broadcasts the schedule action
 * so the reminders are set again.
 */
package com.dradatro.android.nutritionmyth.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythAppSettings;

/**
 * The stored settings the app reads (sound, reminder on/off and period). A reminder change
 * reschedules the reminders.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * addPreferencesFromResource is deprecated in PreferenceActivity, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered in onResume and removed in onPause, so changes are only seen
        // while the screen is in front.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other keys, such as sound, send nothing.
        if (NutritionMythAppSettings.KEY_ENABLE_NOTIFICATION.equals(key) || NutritionMythAppSettings.KEY_NOTIFICATION_PERIOD.equals(key)) {
            Intent scheduleNotificationsIntent = new Intent();
            // The broadcast names only an action, so any receiver registered for that action gets
            // it.
            scheduleNotificationsIntent.setAction("com.dradatro.android.nutritionmyth.SCHEDULE_NOTIFICATIONS");
            sendBroadcast(scheduleNotificationsIntent);
        }
    }
}
