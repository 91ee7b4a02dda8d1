/*
 * One eagerly created, process-wide instance holds the MeResponse last passed to updateUser. Both
 * writes lock the instance, so the latest value is visible across threads, and clear sets it back
 * to null.
 */
package com.dradatro.android.common.util;

import at.dradatro.server.comm.resources.data.user.MeResponse;

/**
 * Keeps the signed-in user's data as the server last sent it, until logout clears it.
 */
public final class UserDataStore
{
    private static final UserDataStore instance = new UserDataStore();

    private MeResponse me;

    private UserDataStore()
    {
    }

    public static UserDataStore getInstance()
    {
        return instance;
    }

    public synchronized void updateUser(MeResponse me)
    {
        this.me = me;
    }

    public synchronized void clear()
    {
        me = null;
    }
}
