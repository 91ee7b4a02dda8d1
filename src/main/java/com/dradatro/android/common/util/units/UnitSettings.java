package com.dradatro.android.common.util.units;

/**
 * The unit system an app shows its values in.
 */
public interface UnitSettings
{
}
