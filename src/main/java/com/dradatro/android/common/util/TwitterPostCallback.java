/*
 * On success it logs the reply under the sharer's tag and, when the reply is a
 * SocialMediaPostResponse, posts its message as the status. It then reports a successful result to
 * the sharer.
 */
package com.dradatro.android.common.util;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.interfaces.TwitterAppInterface;

/**
 * The server builds the tweet; on success its message is posted as the Twitter status.
 */
class TwitterPostCallback extends BaseSharing.SharingCallback
{
    final SocialMediaSharer sharer;
    final TwitterAppInterface twitterApp;

    TwitterPostCallback(SocialMediaSharer _sharer, int id, TwitterAppInterface _twitterApp)
    {
        // SharingCallback is an inner class of BaseSharing, so it needs an enclosing instance, and
        // the qualified super call makes the sharer that instance.
        _sharer.super(id);
        sharer = _sharer;
        twitterApp = _twitterApp;
    }

    public void onSuccess(int responseCode, Object data)
    {
        AppLogger.debug(sharer.logTag, "postTwitter success: " + responseCode + ", resp: " + data);
        if (data instanceof SocialMediaPostResponse)
        {
            twitterApp.updateStatus(((SocialMediaPostResponse) data).getMessage());
        }
        sharer.notifyResult(4, true, null);
    }
}
