package com.dradatro.android.common.util;

import com.dradatro.android.common.util.AppLogger;

/**
 * Success handler for a Facebook post: reports share target 8 as succeeded with no error message,
 * then logs the response. The qualified super call binds it to the sharer as its enclosing
 * BaseSharing instance.
 */
class FacebookPostCallback extends BaseSharing.SharingCallback
{
    final SocialMediaSharer sharer;

    FacebookPostCallback(SocialMediaSharer _sharer, int id)
    {
        _sharer.super(id);
        sharer = _sharer;
    }

    public void onSuccess(int responseCode, Object data)
    {
        sharer.notifyResult(8, true, null);
        AppLogger.debug(sharer.logTag, "badgeActivity::postfb success: " + responseCode + ", resp: " + data);
    }
}
