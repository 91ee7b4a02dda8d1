/*
 * Tells whether a package is installed by asking the package manager for its info: a
 * NameNotFoundException means absent, and any successful lookup means present. SocialMediaSharer
 * uses it to check for the Google+ app.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils
{
    public static boolean isPackageInstalled(Context context, String packageName)
    {
        PackageManager packageManager = context.getPackageManager();
        boolean isPacketInstalled = false;

        try
        {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            isPacketInstalled = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            isPacketInstalled = false;
        }

        return isPacketInstalled;
    }
}
