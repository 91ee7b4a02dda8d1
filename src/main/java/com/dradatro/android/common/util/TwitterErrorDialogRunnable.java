/*
 * Shows a Twitter share error dialog on the sharing host's activity: the general share error text
 * filled with the Twitter name, a Twitter error title and an OK button. It is a Runnable so it can
 * be posted to the UI thread.
 */
package com.dradatro.android.common.util;

import android.app.Activity;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.ui.layout.DialogUtils;

class TwitterErrorDialogRunnable implements Runnable
{
    final BaseSharing host;

    TwitterErrorDialogRunnable(BaseSharing _host)
    {
        host = _host;
    }

    public void run()
    {
        Activity activity = host.activity;
        String message = activity.getString(CommonResources.string.error_share_social_networks_general, activity.getString(CommonResources.string.twitter));
        DialogUtils.showDialog(activity, DialogUtils.createDialog(activity, activity.getString(CommonResources.string.error_share_twitter_title), message, activity.getString(CommonResources.string.ok)));
    }
}
