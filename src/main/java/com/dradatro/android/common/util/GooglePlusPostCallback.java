/*
 * Success handler for a Google+ post request: it reports target 2 as succeeded, then, only when
 * the server's data is a SocialMediaPostResponse, opens the Google+ share flow from the sharer's
 * activity with it. Any other data type just reports success.
 */
package com.dradatro.android.common.util;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.common.googleplus.ShareIntents;
import com.dradatro.android.common.util.AppLogger;

class GooglePlusPostCallback extends BaseSharing.SharingCallback
{
    final SocialMediaSharer sharer;

    GooglePlusPostCallback(SocialMediaSharer _sharer, int id)
    {
        _sharer.super(id);
        sharer = _sharer;
    }

    public void onSuccess(int responseCode, Object data)
    {
        AppLogger.debug(sharer.logTag, "badgeActivity:: postg+ success: " + responseCode + ", resp: " + data);
        sharer.notifySuccess(2, null);
        if (data instanceof SocialMediaPostResponse)
        {
            ShareIntents.shareToGooglePlus(sharer.activity, (SocialMediaPostResponse) data);
        }
    }
}
