/*
 * Holds one eagerly created instance for the whole process. It carries the project configuration
 * that initialize builds from the manifest, plus fixed answers for the store and the analytics
 * key.
 */
package com.dradatro.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Process-wide state: the app's project configuration and the store the build is for.
 */
public class ApplicationStatus
{
    /**
     * Created when the class loads, so getInstance never returns null; getProjectConfiguration
     * does return null until initialize has run.
     */
    private static final ApplicationStatus instance = new ApplicationStatus();

    /**
     * The manifest's application meta-data entry that names the app's ProjectConfiguration class.
     */
    public static final String META_DATA_PROJECT_CONFIGURATION = "projectConfiguration";

    private ProjectConfiguration projectConfiguration;

    private ApplicationStatus()
    {
    }

    public static ApplicationStatus getInstance()
    {
        return instance;
    }

    /**
     * Creates the app's configuration (named in the manifest) anew and lets it read the
     * application (package name, settings).
     */
    public void initialize(Context context)
    {
        ProjectConfiguration configuration;
        try
        {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The class needs a public no-argument constructor. Missing meta-data, an unknown
            // class or a wrong type all end in the IllegalStateException below.
            configuration = (ProjectConfiguration) Class.forName(info.metaData.getString(META_DATA_PROJECT_CONFIGURATION)).newInstance();
        }
        catch (Exception e)
        {
            throw new IllegalStateException("no project configuration in the manifest", e);
        }
        // Stored before onConfigure, so any code it runs already sees the new configuration
        // through getProjectConfiguration.
        projectConfiguration = configuration;
        configuration.onConfigure(context);
    }

    public ProjectConfiguration getProjectConfiguration()
    {
        return projectConfiguration;
    }

    /**
     * The store this build is published in (see StoreConstants.Vendors).
     */
    public String getMarketName()
    {
        return "GOOGLE";
    }

    /**
     * The analytics key; the builds here report to no analytics service.
     */
    public String getFlurryApiKey()
    {
        return "";
    }
}
