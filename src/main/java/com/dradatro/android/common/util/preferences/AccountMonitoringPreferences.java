package com.dradatro.android.common.util.preferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings changed on this device since the account's settings were last sent, by key.
 */
public final class AccountMonitoringPreferences
{
    private static final Map<String, Object> changedSettings = new HashMap<String, Object>();

    private AccountMonitoringPreferences()
    {
    }

    public static synchronized void updateSetting(String key, Object value)
    {
        changedSettings.put(key, value);
    }

    public static synchronized Map<String, Object> getChangedSettings()
    {
        return new HashMap<String, Object>(changedSettings);
    }
}
