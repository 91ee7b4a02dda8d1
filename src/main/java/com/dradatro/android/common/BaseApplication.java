/*
 * Runs an app's start-up through overridable hooks that do nothing here, with the process-wide
 * configuration and the optional view model set up between them. checkVersion records the version
 * code at each start and flags an upgrade.
 */
package com.dradatro.android.common;

import android.app.Application;
import android.content.pm.PackageManager;

import com.dradatro.android.common.viewmodel.GeneralSettings;
import com.dradatro.android.common.viewmodel.ViewModel;

/**
 * The start-up work of an app built on the library, run once from the Android Application. Order:
 * onPreInit, configuration, initializeEnvironment (creates the view model), application context,
 * initializeSettings, onVersionUpgrade when the version code grew, onAppStart.
 */
public class BaseApplication
{
    public void onCreate(Application application)
    {
        onPreInit(application);
        // Must run before the last line of this method, which reads the configuration created
        // here.
        ApplicationStatus.getInstance().initialize(application);
        initializeEnvironment(application);
        // Without a view model, setting the context, the version check and the upgrade hook are
        // all skipped.
        if (ViewModel.getInstance() != null)
            ViewModel.getInstance().setApplicationContext(application);
        initializeSettings(application);
        checkVersion(application);
        ApplicationStatus.getInstance().getProjectConfiguration().onAppStart(application);
    }

    private void checkVersion(Application application)
    {
        if (ViewModel.getInstance() == null)
            return;
        int newVersion;
        try
        {
            // A failed version lookup leaves the stored code unchanged.
            newVersion = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return;
        }
        GeneralSettings settings = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
        int oldVersion = settings.lastStartedVersionCode.get();
        // Example: a stored 41 with a current 42 stores 42, sets isUpgrade and calls
        // onVersionUpgrade(41, 42). A stored -1 or a higher old code only stores the new code. An
        // equal code changes nothing, so isUpgrade is never cleared here.
        if (oldVersion != newVersion)
        {
            settings.lastStartedVersionCode.set(newVersion);
            if (oldVersion != -1 && oldVersion < newVersion)
            {
                settings.isUpgrade.set(true);
                onVersionUpgrade(application, oldVersion, newVersion);
            }
        }
    }

    public void onPreInit(Application application)
    {
    }

    public void initializeEnvironment(Application application)
    {
    }

    public void initializeSettings(Application application)
    {
    }

    public void onVersionUpgrade(Application application, int oldVersion, int newVersion)
    {
    }

    public boolean isDebugBuild()
    {
        return false;
    }
}
