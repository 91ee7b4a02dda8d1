/*
 * Builds store links for the pro app and opens related apps or the publisher's store listing.
 * generateProAppStoreLink fills a URL template from the project configuration, openApp starts an
 * installed app or falls back to its store page, and openMarketSearch opens the publisher search
 * on the Google store. Every method reads shared settings through the ApplicationStatus singleton.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dradatro.android.common.ApplicationStatus;

public class AppLinkUtil
{

    public static String generateProAppStoreLink(Context context, String campaign,
            String content, String targetAppBranch, String targetAppFeatureSet)
    {
        String link;
        // String.replace throws NullPointerException for a null replacement, so a null content
        // becomes an empty string; campaign, targetAppBranch and targetAppFeatureSet get no such
        // guard and must not be null.
        if (content == null)
        {
            content = "";
        }
        // When wear is enabled, the link is built from a store URL template. Otherwise the
        // configured pro store URL is returned as the link.
        if (ApplicationStatus.getInstance().getProjectConfiguration().isWearEnabled())
        {
            String appStore = ApplicationStatus.getInstance().getMarketName();
            // Tablet configurations get the template with utm query parameters; others get the
            // bare path. Placeholders such as {base_url} and {platform} are not filled here but
            // left for IntentLauncher.replacePlaceholders.
            String proLink = ApplicationStatus.getInstance().getProjectConfiguration().isTablet() ?
                    "http://{base_url}/apps/{platform}/{target_app_branch}/{target_app_feature_set}?utm_source={app_branch}.{app_feature_set}&utm_medium={platform}&utm_campaign={campaign}&utm_content={content}"
                    : "http://{base_url}/apps/{platform}/{target_app_branch}/{target_app_feature_set}";
            proLink = proLink.replace("{target_app_branch}", targetAppBranch);
            proLink = proLink.replace("{target_app_feature_set}", targetAppFeatureSet);
            proLink = proLink.replace("{app_store}", appStore);
            proLink = proLink.replace("{campaign}", campaign);
            proLink = proLink.replace("{content}", content);
            link = IntentLauncher.replacePlaceholders(context, proLink);
        }
        else
        {
            link = ApplicationStatus.getInstance().getProjectConfiguration().getProStoreUrl();
        }
        Log.d(ApplicationStatus.getInstance().getProjectConfiguration().getAppLogTag(), "AppLinkUtil::generateProAppStoreLink, url: " + link);
        return link;
    }

    /**
     * Maps each app variant to the package name used to launch it or to look it up in the store.
     */
    public enum DradatroApp {
        DradatroLite("com.dradatro.android"),
        DradatroPro("com.dradatro.android.pro2"),
        AltimeterLite("com.dradatro.android.altimeter.lite"),
        AltimeterPro("com.dradatro.android.altimeter.pro"),
        PedometerLite("com.dradatro.android.pedometer.lite"),
        PedomterPro("com.dradatro.android.pedometer.pro"),
        PushUpsLite("com.dradatro.android.pushup.lite"),
        PushUpsPro("com.dradatro.android.pushup.pro"),
        SitUpsLite("com.dradatro.android.situp.lite"),
        SitUpsPro("com.dradatro.android.situp.pro"),
        PullUpsLite("com.dradatro.android.pullup.lite"),
        PullUpsPro("com.dradatro.android.pullup.pro"),
        SquatsLite("com.dradatro.android.squats.lite"),
        SquatsPro("com.dradatro.android.squats.pro");

        private final String packageName;

        DradatroApp(String packageName)
        {
            this.packageName = packageName;
        }

        public String getPackageName()
        {
            return packageName;
        }
    }

    public static void openApp(Context context, DradatroApp app)
    {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, which selects the store page fallback.
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName());
        if (intent != null)
        {
            context.startActivity(intent);
        }
        else
        {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + app.getPackageName()));
            context.startActivity(intent);
        }
    }

    public static void openMarketSearch(Context context)
    {
        // Only the Google market is handled: the market: URI is tried first, and when no activity
        // can open it, the web store page is opened instead. Any other market name throws.
        if ("GOOGLE".equalsIgnoreCase(ApplicationStatus.getInstance().getMarketName()))
        {
            try
            {
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:ExampleDeveloper")
                );
                context.startActivity(intent);
            }
            catch (android.content.ActivityNotFoundException anfe)
            {
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/developer?id=ExampleDeveloper")
                );
                context.startActivity(intent);
            }
        }
        else
        {
            throw new RuntimeException("Wrong Market");
        }
    }
}
