/*
 * Shares a message to Facebook, Google+ or Twitter through the web service, reporting progress
 * through the BaseSharing notify methods. Each network uses a fixed target id, 8 for Facebook, 2
 * for Google+ and 4 for Twitter, which is passed to the network check, the notify calls and the
 * post callbacks. Every share starts with checkNetworkAvailable and does nothing further when it
 * returns false.
 */
package com.dradatro.android.common.util;

import android.app.Activity;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.facebook2.FacebookSharing;
import com.dradatro.android.common.sharing.provider.TwitterAppProvider;
import com.dradatro.android.common.util.webservice.LoginRequests;
import com.dradatro.android.interfaces.TwitterAppInterface;
import com.dradatro.android.webservice.Marshaller;
import com.dradatro.android.webservice.WebService;

public class SocialMediaSharer extends BaseSharing
{

    public SocialMediaSharer(Activity activity)
    {
        super(activity);

    }

    public void shareToFacebook(String message, String link)
    {
        if (checkNetworkAvailable(8))
        {
            Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> sharingRequest = LoginRequests.createSocialMediaPostRequest(message, link);
            FacebookPostCallback callback = new FacebookPostCallback(this, 8);
            // FacebookSharing runs publishWithCheck with this sharer and the prepared request;
            // FacebookPostCallback reports the outcome.
            FacebookSharing.getInstance(activity).publishWithCheck(activity, this, sharingRequest, callback);
        }
    }

    public void shareToGooglePlus(String message, String text)
    {
        if (checkNetworkAvailable(2))
        {
            notifyStarted(2);
            // Without the Google+ app installed, no request is sent and the share fails with a
            // localized message; GooglePlusPostCallback needs the app to open the share flow after
            // the server responds.
            if (!PackageUtils.isPackageInstalled(activity.getApplicationContext(), "com.google.android.apps.plus"))
            {
                notifyResult(2, false, activity.getString(CommonResources.string.google_plus_is_not_installed));
            }
            else
            {
                Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> sharingRequest = LoginRequests.createSocialMediaPostRequest(message, text);
                GooglePlusPostCallback callback = new GooglePlusPostCallback(this, 2);
                WebService.postSocialMediaGooglePlus(sharingRequest, callback);
            }
        }
    }

    public void shareToTwitter(String message, String link)
    {
        if (checkNetworkAvailable(4))
        {
            TwitterAppInterface twitterApp = TwitterAppProvider.getTwitterApp(activity);
            // With a stored token the post goes out at once; otherwise authorization comes first,
            // and TwitterAuthCallback is given the message and link for the post.
            if (twitterApp.hasAccessToken())
            {
                postToTwitter(twitterApp, message, link);
            }
            else
            {
                authorizeTwitter(twitterApp, new TwitterAuthCallback(this, twitterApp, message, link));
            }
        }
    }

    private void postToTwitter(TwitterAppInterface twitterApp, String message,
            String link)
    {
        notifyStarted(4);
        Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> sharingRequest = LoginRequests.createSocialMediaPostRequest(message, link);
        WebService.postSocialMediaTwitter(sharingRequest, new TwitterPostCallback(this, 4, twitterApp));
    }
}
