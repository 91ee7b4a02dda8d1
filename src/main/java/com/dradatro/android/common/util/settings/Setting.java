/*
 * The base stores the value's class, key and default, and passes the type and default on to the
 * binding Observable. Subclasses choose where the value lives by implementing get, set and
 * restoreDefaultValue. They notify observers after each change so that bindings update, as
 * SettingValue does.
 */
package com.dradatro.android.common.util.settings;

import gueei.binding.Observable;

/**
 * A typed value kept under a key, with a default. It is observable, so bound views and dependent
 * values follow each change.
 */
public abstract class Setting<T> extends Observable<T>
{
    protected final Class<T> type;
    protected final String key;
    protected final T defaultValue;

    protected Setting(Class<T> type, String key, T defaultValue)
    {
        super(type, defaultValue);
        this.type = type;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey()
    {
        return key;
    }

    @Override
    public abstract T get();

    @Override
    public abstract void set(T value);

    /**
     * Puts the default back. With remove set, the stored entry is dropped instead of overwritten.
     */
    public abstract void restoreDefaultValue(boolean remove);
}
