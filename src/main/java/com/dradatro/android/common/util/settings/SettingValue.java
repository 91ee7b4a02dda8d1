/*
 * Reads and writes one key in the default SharedPreferences of the application context that
 * ViewModel provides. While no context is available, get returns the default and set does nothing.
 * get converts text values into the declared type, and set picks the editor call from the value's
 * runtime class, then commits and notifies.
 */
package com.dradatro.android.common.util.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradatro.android.common.viewmodel.ViewModel;

/**
 * A setting stored in the default SharedPreferences, the store PreferenceActivity and
 * NavigatorFragment write. Each get reads the store, so values written elsewhere are seen.
 */
public class SettingValue<T> extends Setting<T>
{
    public SettingValue(Class<T> type, String key, T defaultValue)
    {
        super(type, key, defaultValue);
    }

    private static SharedPreferences getPreferences()
    {
        Context context = ViewModel.getApplicationContext();
        return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get()
    {
        SharedPreferences preferences = getPreferences();
        if (preferences == null || !preferences.contains(key))
            return defaultValue;
        Object value = preferences.getAll().get(key);
        // Text values are parsed, so "true" becomes Boolean.TRUE and "15" becomes 15. A
        // non-numeric string makes Integer.valueOf throw NumberFormatException.
        if (type == Boolean.class && value instanceof String)
            return (T) Boolean.valueOf((String) value);
        if (type == Integer.class && value instanceof String)
            return (T) Integer.valueOf((String) value);
        // An int stored for a Long setting, say 30, is widened to 30L. Other mismatches are
        // returned as stored.
        if (type == Long.class && value instanceof Integer)
            return (T) Long.valueOf(((Integer) value).longValue());
        if (type == String.class && value != null && !(value instanceof String))
            return (T) String.valueOf(value);
        return (T) value;
    }

    @Override
    public void set(T value)
    {
        SharedPreferences preferences = getPreferences();
        if (preferences == null)
            return;
        SharedPreferences.Editor editor = preferences.edit();
        // A null value removes the key, so the next get returns the default.
        if (value == null)
            editor.remove(key);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else
            editor.putString(key, String.valueOf(value));
        // The commit finishes before observers are notified, so a listener that calls get reads
        // the new value.
        editor.commit();
        notifyChanged();
    }

    @Override
    public void restoreDefaultValue(boolean remove)
    {
        // With remove set, the next get finds no key and returns the default. Otherwise the
        // default is written back through set, which notifies on its own.
        if (remove)
        {
            SharedPreferences preferences = getPreferences();
            if (preferences != null)
                preferences.edit().remove(key).commit();
            notifyChanged();
        }
        else
        {
            set(defaultValue);
        }
    }
}
