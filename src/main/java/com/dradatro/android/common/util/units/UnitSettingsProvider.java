/*
 * Implements the empty UnitSettings interface; the constructor stores nothing, not even the
 * context.
 */
package com.dradatro.android.common.util.units;

import android.content.Context;

/**
 * The app's unit settings; this app shows no measured values, so it holds none yet.
 */
public class UnitSettingsProvider implements UnitSettings
{
    public UnitSettingsProvider(Context context)
    {
    }
}
