package com.dradatro.android.common.viewmodel;

/**
 * Base of the app's own settings; the app's subclass declares them.
 */
public class AppSettings
{
}
