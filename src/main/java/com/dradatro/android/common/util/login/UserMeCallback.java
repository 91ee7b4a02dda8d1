/*
 * Forwards RequestCallback's onRequestFinished to onFinished, which does nothing unless a subclass
 * overrides it.
 */
package com.dradatro.android.common.util.login;

import com.dradatro.android.common.util.webservice.RequestCallback;

/**
 * A request callback whose end hook is named onFinished.
 */
public class UserMeCallback extends RequestCallback
{
    @Override
    protected void onRequestFinished()
    {
        onFinished();
    }

    protected void onFinished()
    {
    }
}
