/*
 * updateSetting ignores its key and value, so any call, with any input including null, has no
 * effect.
 */
package com.dradatro.android.common.util.preferences;

/**
 * Hears of settings changed on this device. Nothing in the app sends account settings to the
 * server, so nothing is kept.
 */
public final class AccountMonitoringPreferences
{
    private AccountMonitoringPreferences()
    {
    }

    public static void updateSetting(String key, Object value)
    {
    }
}
