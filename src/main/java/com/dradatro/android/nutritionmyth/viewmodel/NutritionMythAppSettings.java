/*
 * Declares the quiz app's own persisted settings on top of AppSettings. Each SettingValue pairs a
 * value type, a storage key and the default used when nothing is stored yet.
 */
package com.dradatro.android.nutritionmyth.viewmodel;

import com.dradatro.android.common.util.settings.SettingValue;
import com.dradatro.android.common.viewmodel.AppSettings;

public class NutritionMythAppSettings extends AppSettings {

    /**
     * Of these three keys, only the first backs a SettingValue field below.
     */
    public static final String KEY_WEEKLY_NOTIFICATION_STARTED = "weeklyNotificationStarted";
    public static final String KEY_DAILY_QUIZ_LIMIT_LAST_QUIZ = "dailyQuizLimitLastQuiz";
    public static final String KEY_DAILY_QUIZ_LIMIT_COUNT = "dailyQuizLimitCount";

    public static final String KEY_ENABLE_SOUND = "EnableSound";
    public static final String KEY_ENABLE_NOTIFICATION = "EnableNotification";
    public static final String KEY_NOTIFICATION_PERIOD = "NotificationPeriod";

    public SettingValue<Boolean> weeklyNotificationStarted = new SettingValue<Boolean>(Boolean.class, KEY_WEEKLY_NOTIFICATION_STARTED, false);
    /**
     * Sound starts on, while both notification flags start off.
     */
    public SettingValue<Boolean> enableSound = new SettingValue<Boolean>(Boolean.class, KEY_ENABLE_SOUND, true);

    public SettingValue<Boolean> enableNotification = new SettingValue<Boolean>(Boolean.class, KEY_ENABLE_NOTIFICATION, false);
    /**
     * The period is kept as text, with "0" as its default.
     */
    public SettingValue<String> notificationPeriod = new SettingValue<String>(String.class, KEY_NOTIFICATION_PERIOD, "0");
}
