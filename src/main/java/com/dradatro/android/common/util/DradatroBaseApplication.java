/*
 * Application base class that runs app setup when the process starts and frees image memory under
 * pressure. onCreate resets the started flag and runs AppInitRunnable directly on the calling
 * thread; initialize, synchronized and guarded by that flag, creates the subclass's
 * BaseApplication and calls its onCreate at most once until onCreate runs again.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradatro.android.common.BaseApplication;

public abstract class DradatroBaseApplication extends MultiDexApplication
{
    private boolean started = false;

    @Override
    public void onCreate()
    {
        super.onCreate();
        started = false;
        AppInitRunnable appInitRunnable = new AppInitRunnable(this);
        appInitRunnable.run();
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        if (ImageLoader.getInstance().isInited())
        {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    final synchronized void initialize()
    {
        if (!started)
        {
            started = true;
            createBaseApplication(this).onCreate(this);
        }
    }

    public abstract BaseApplication createBaseApplication(Context context);

}
