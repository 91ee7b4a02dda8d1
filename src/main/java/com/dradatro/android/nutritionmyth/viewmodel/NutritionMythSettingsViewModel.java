/*
 * Narrows the inherited settings getters to this app's types, creating each settings object lazily
 * on first access.
 */
package com.dradatro.android.nutritionmyth.viewmodel;

import com.dradatro.android.common.viewmodel.SettingsViewModel;

public class NutritionMythSettingsViewModel extends SettingsViewModel {

    public static final String KEY_PROMO_CODE = "promocode";

    @Override
    public NutritionMythAppSettings getAppSettings() {
        // Creating here keeps one shared instance, so the cast holds only if nothing assigned a
        // base-class object first.
        if (appSettings == null)
            appSettings = new NutritionMythAppSettings();
        return (NutritionMythAppSettings) appSettings;
    }

    @Override
    public NutritionMythGeneralSettings getGeneralSettings() {
        if (generalSettings == null)
            generalSettings = new NutritionMythGeneralSettings();
        return (NutritionMythGeneralSettings) generalSettings;
    }
}
