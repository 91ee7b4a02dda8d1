/*
 * Keeps the sharer, the Twitter app, and the message and link of the share that needed
 * authorization. run checks for an access token, and only when one exists calls shareToTwitter
 * again with the same message and link.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.interfaces.TwitterAppInterface;

/**
 * Runs after a Twitter authorization started by a share: the share is made again, now with the
 * access token in place.
 */
class TwitterAuthCallback implements Runnable
{
    final SocialMediaSharer sharer;
    final TwitterAppInterface twitterApp;
    final String message;
    final String link;

    TwitterAuthCallback(SocialMediaSharer _sharer, TwitterAppInterface _twitterApp, String _message, String _link)
    {
        sharer = _sharer;
        twitterApp = _twitterApp;
        message = _message;
        link = _link;
    }

    public void run()
    {
        // If authorization gave no token, nothing is shared and no result is reported from here.
        if (twitterApp.hasAccessToken())
        {
            sharer.shareToTwitter(message, link);
        }
    }
}
