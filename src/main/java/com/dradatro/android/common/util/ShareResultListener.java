/*
 * Receives share progress per target id: a start, a result with optional error message, or a
 * success.
 */
package com.dradatro.android.common.util;

public interface ShareResultListener
{
    public void notifyStarted(int id);

    public void notifyResult(int id, boolean success, String errorMessage);

    public void notifySuccess(int id, String result);
}
