/*
 * Adds screen and Play services flags to GeneralSettings, each as a SettingValue keyed by the
 * constants below and defaulting to false.
 */
package com.dradatro.android.nutritionmyth.viewmodel;

import com.dradatro.android.common.util.settings.SettingValue;
import com.dradatro.android.common.viewmodel.GeneralSettings;

public class NutritionMythGeneralSettings extends GeneralSettings {

    public static final String KEY_KEEP_SCREEN_ON = "KeepScreenOn";
    public static final String KEY_PLAY_SERVICES_AVAILABLE = "PlayServicesAvailable";

    /**
     * These three fields have no initializer, so they hold null until assigned.
     */
    public SettingValue<Boolean> enableScreenLock;
    public SettingValue<Boolean> keepScreenOn = new SettingValue<Boolean>(Boolean.class, KEY_KEEP_SCREEN_ON, false);
    public SettingValue<Boolean> playServicesAvailable = new SettingValue<Boolean>(Boolean.class, KEY_PLAY_SERVICES_AVAILABLE, false);
    public SettingValue<Boolean> countDownBeforeStart;
    public SettingValue<Integer> dataLocation;
}
