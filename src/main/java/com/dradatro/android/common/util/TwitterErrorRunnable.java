/*
 * Shows the Twitter share error dialog on the UI thread for a TwitterDialogAdapter, reaching the
 * activity through the adapter's BaseSharing owner.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.ui.layout.DialogUtils;

final class TwitterErrorRunnable implements Runnable {

    final TwitterDialogAdapter owner;
    final boolean userLoggedIn;

    TwitterErrorRunnable(final TwitterDialogAdapter dialogListener, final boolean userLoggedIn) {
        this.owner = dialogListener;
        this.userLoggedIn = userLoggedIn;
    }

    @Override
    public void run() {
		// Only a user who is not logged in gets the dialog; with userLoggedIn true the runnable
		// does nothing. The message fills the general social-network error text with the Twitter
		// name.
		if (!userLoggedIn)
		{
			final String errorMsg = owner.owner.activity.getString(CommonResources.ResourceIds.error_share_social_networks_general,
					owner.owner.activity.getString(CommonResources.ResourceIds.twitter));

			DialogUtils
				.showDialog(owner.owner.activity, DialogUtils.createDialog(owner.owner.activity,
					owner.owner.activity.getString(CommonResources.ResourceIds.error_share_twitter_title), errorMsg, owner.owner.activity.getString(CommonResources.ResourceIds.ok)));
		}
    }

}
