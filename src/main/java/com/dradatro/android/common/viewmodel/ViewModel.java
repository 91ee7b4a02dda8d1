/*
 * Keeps one app-wide view model in a static field that only a subclass can fill, and keeps the
 * application context in a static field as well. The friends model is created on first request.
 * The settings model is returned as the subclass set it and is null until then.
 */
package com.dradatro.android.common.viewmodel;

import android.content.Context;

/**
 * App-wide view model. The app's subclass creates the shared instance; the application context
 * set here is the one the settings read and write through.
 */
public class ViewModel
{
    protected static ViewModel instance;
    private static Context applicationContext;

    protected SettingsViewModel settingsViewModel;
    protected FacebookFriendsViewModel facebookFriendsViewModel;

    protected ViewModel()
    {
    }

    public static ViewModel getInstance()
    {
        return instance;
    }

    public static Context getApplicationContext()
    {
        return applicationContext;
    }

    public SettingsViewModel getSettingsViewModel()
    {
        return settingsViewModel;
    }

    public FacebookFriendsViewModel getFacebookFriendsViewModel()
    {
        if (facebookFriendsViewModel == null)
            facebookFriendsViewModel = new FacebookFriendsViewModel();
        return facebookFriendsViewModel;
    }

    public void setApplicationContext(Context context)
    {
        // Storing the application context keeps the static field from holding an Activity; the
        // given context is the fallback when it has no application context.
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
