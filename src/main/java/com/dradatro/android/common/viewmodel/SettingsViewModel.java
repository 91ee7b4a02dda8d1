/*
 * Hands out the three settings holders, creating each on its first getter call and returning that
 * same object afterwards.
 */
package com.dradatro.android.common.viewmodel;

/**
 * Holds the app, general and user settings, each created on first use.
 */
public class SettingsViewModel
{
    /**
     * Protected, so a subclass can assign its own holder, such as an AppSettings subclass, before
     * the first getter call; the getter then returns it.
     */
    protected AppSettings appSettings;
    protected GeneralSettings generalSettings;
    protected User userSettings;

    public AppSettings getAppSettings()
    {
        if (appSettings == null)
            appSettings = new AppSettings();
        return appSettings;
    }

    public GeneralSettings getGeneralSettings()
    {
        if (generalSettings == null)
            generalSettings = new GeneralSettings();
        return generalSettings;
    }

    public User getUserSettings()
    {
        if (userSettings == null)
            userSettings = new User();
        return userSettings;
    }
}
