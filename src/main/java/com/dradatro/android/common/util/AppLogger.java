/*
 * Each method passes the tag and message straight to the android.util.Log call for its level. The
 * private constructor keeps the class from being instantiated.
 */
package com.dradatro.android.common.util;

import android.util.Log;

/**
 * The library's log: android.util.Log with a tag per call.
 */
public final class AppLogger
{
    private AppLogger()
    {
    }

    public static void verbose(String tag, String message)
    {
        // String.valueOf turns a null message into the text "null", so Log is never handed a null
        // message.
        Log.v(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message)
    {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message)
    {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message)
    {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message)
    {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable)
    {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
