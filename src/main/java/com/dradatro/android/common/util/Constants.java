package com.dradatro.android.common.util;

/**
 * Constants shared by the library's apps; apps extend it with their own.
 */
public interface Constants
{
}
