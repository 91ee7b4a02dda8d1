/*
 * A process-wide singleton whose fields are only touched under the instance lock. Until
 * setInterval runs, the interval is Long.MAX_VALUE and the delay is -1, the same values that reset
 * restores. reset(false) keeps the enabled flag as it was.
 */
package com.dradatro.android.common.util.tracking;

/**
 * When the user's data is synchronised with the server: enabled or not, and the interval in
 * milliseconds with its first delay.
 */
public class SyncManager
{
    private static final SyncManager instance = new SyncManager();

    private boolean enabled = false;
    private long interval = Long.MAX_VALUE;
    private long delay = -1L;

    public static SyncManager getInstance()
    {
        return instance;
    }

    public synchronized void setInterval(long interval, long delay)
    {
        this.interval = interval;
        this.delay = delay;
    }

    public synchronized void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public synchronized boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Back to the defaults; with disable set, synchronisation also stops.
     */
    public synchronized void reset(boolean disable)
    {
        interval = Long.MAX_VALUE;
        delay = -1L;
        if (disable)
            enabled = false;
    }
}
