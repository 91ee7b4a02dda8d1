/*
 * Declares the library-wide settings as public SettingValue fields. Each field is given the
 * value's class, its key string and a default.
 */
package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.util.settings.SettingValue;

/**
 * Settings every app of the library keeps: versions, tours, the web service token.
 */
public class GeneralSettings
{
    public SettingValue<Boolean> forceFacebookLogin = new SettingValue<Boolean>(Boolean.class, "forceFacebookLogin", false);
    public SettingValue<Boolean> autoShareFacebook = new SettingValue<Boolean>(Boolean.class, "autoShareFacebook", false);
    public SettingValue<Boolean> hasSeenWelcomeTour = new SettingValue<Boolean>(Boolean.class, "hasSeenWelcomeTour", false);
    public SettingValue<Boolean> isFirstViewAfterLogin = new SettingValue<Boolean>(Boolean.class, "isFirstViewAfterLogin", false);
    public SettingValue<Boolean> isUpgrade = new SettingValue<Boolean>(Boolean.class, "isUpgrade", false);
    /**
     * The version codes default to -1, below any version code Android accepts, so a value that was
     * never written stands apart from a real one.
     */
    public SettingValue<Integer> versionCode = new SettingValue<Integer>(Integer.class, "versionCode", -1);
    public SettingValue<Integer> lastStartedVersionCode = new SettingValue<Integer>(Integer.class, "lastStartedVersionCode", -1);
    public SettingValue<String> webserviceAccessToken = new SettingValue<String>(String.class, "webserviceAccessToken", null);
}
