/*
 * Sends report and exception messages through AppLogger: report starts and ends go at debug level
 * and errors at error level, all under one fixed tag. logException is the exception: it uses the
 * caller's tag and the exception's string form as the message.
 */
package com.dradatro.android.common;

import com.dradatro.android.common.util.AppLogger;

/**
 * Reports of the app's longer operations (share, login) and of caught exceptions, written to the
 * log. A report runs from startReport to endReport or reportError.
 */
public final class Logger
{
    private static final String TAG = "dradatro";

    private Logger()
    {
    }

    public static void startReport(String name)
    {
        AppLogger.debug(TAG, "start " + name);
    }

    public static void endReport(String name)
    {
        AppLogger.debug(TAG, "end " + name);
    }

    public static void reportError(String name, Exception e)
    {
        AppLogger.error(TAG, "error " + name, e);
    }

    public static void logException(String tag, Exception e)
    {
        AppLogger.error(tag, String.valueOf(e), e);
    }

    public static void log(String name, Object... params)
    {
        // Example: log("share", 3, "ok") logs "share 3 ok"; with no params only the name is
        // logged.
        StringBuilder text = new StringBuilder(name);
        for (Object param : params)
            text.append(' ').append(param);
        AppLogger.info(TAG, text.toString());
    }
}
