/*
 * Abstract base that each app subclasses to supply its settings, texts, store links and hooks.
 * Most concrete methods only delegate to an abstract one, so overriding one abstract method
 * changes several answers. For example, getAppKey goes to getEditionAppKey, and isAdFree and
 * isFullVersion go through isProVersion to isLoginEnabled. A subclass can override a concrete
 * method to break such a link. The empty on... methods are hooks for app, user and login events,
 * and updateUserData forwards to onUserLoaded. getMarketId reads the market name from
 * ApplicationStatus, and getResourceHandler hands out one shared ResourceHandler.
 */
package com.dradatro.android.common;

import android.content.Context;
import android.graphics.Typeface;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.common.notification.NotificationConfig;
import com.dradatro.android.common.ui.drawer.DrawerItem;
import com.dradatro.android.common.util.LocalyticsHelper;
import com.dradatro.android.common.util.units.UnitSettings;
import com.dradatro.android.webservice.WebServiceLogger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Everything an app built on the library decides for itself. ApplicationStatus holds the one
 * instance; onConfigure runs at application start.
 */
public abstract class ProjectConfiguration
{
    public abstract void onConfigure(Context context);

    public abstract WhatsNewConfiguration getAppConfig();

    public abstract String getAppName();

    public abstract Class<?> getMainActivityClass();

    public abstract void onPromoCodeRedeemed(RedeemPromoCodeResponse response);

    public abstract boolean isPremiumApp();

    public abstract boolean isLoginEnabled();

    public abstract String getAppLogTag();

    public abstract boolean isDebugMode();

    public abstract boolean isProduction();

    public abstract NotificationConfig getNotificationConfig();

    public abstract WebServiceLogger getWebserviceConfig();

    public abstract String getTermsUrl();

    public abstract String getProStoreUrl();

    public abstract Typeface getTypeface();

    public abstract ArrayList<DrawerItem> getDrawerItems();

    public abstract boolean isWearEnabled();

    public abstract boolean isTablet();

    public abstract boolean isCrashReportingEnabled();

    public abstract boolean isTrackingEnabled();

    public abstract String getFlavorName(Context context);

    public abstract String getPreferencesName();

    public abstract int getAppId();

    public abstract String getLocalizedString(String id);

    public abstract String getEditionAppKey();

    public abstract UnitSettings getUnitSettings();

    /**
     * Start-up work common to all apps: nothing beyond the image loader's defaults so far.
     */
    public void onAppStart(Context context)
    {
    }

    public WhatsNewConfiguration getWhatsNewConfiguration()
    {
        return getAppConfig();
    }

    /**
     * Passes the response straight to the subclass hook; nothing is stored here.
     */
    public void setPromotion(RedeemPromoCodeResponse promotion)
    {
        onPromoCodeRedeemed(promotion);
    }

    /**
     * The full (pro) feature set: login, leaderboards, all content, no ads.
     */
    public boolean isProVersion()
    {
        return isLoginEnabled();
    }

    /**
     * Whether all content is unlocked when the database is seeded (the lite flavour locks some).
     */
    public boolean isFullVersion()
    {
        return isProVersion();
    }

    public boolean isAdFree()
    {
        return isProVersion();
    }

    public String getAppKey()
    {
        return getEditionAppKey();
    }

    /**
     * The id of the app's full version, used in its store links.
     */
    public String getProAppId()
    {
        return null;
    }

    public String getLeaderboardAppKey()
    {
        return getAppKey();
    }

    /**
     * 0 Google, 1 Amazon, 2 Samsung, -1 any other store.
     */
    public int getMarketId()
    {
        // The index into markets is the returned id, so the array order fixes the codes. Example:
        // "amazon" matches "AMAZON" case-insensitively at i = 1 and returns 1; any other name, or
        // a null one, matches nothing and gives -1.
        String market = ApplicationStatus.getInstance().getMarketName();
        String[] markets = {"GOOGLE", "AMAZON", "SAMSUNG"};
        for (int i = 0; i < markets.length; i++)
        {
            if (markets[i].equalsIgnoreCase(market))
                return i;
        }
        return -1;
    }

    public String getLogTag()
    {
        return getAppLogTag();
    }

    public String getUpgradeUrl()
    {
        return getProStoreUrl();
    }

    public Typeface getTitleTypeface()
    {
        return getTypeface();
    }

    public boolean isDevelopmentBuild()
    {
        return isDebugMode();
    }

    public boolean isSharingLocked()
    {
        return false;
    }

    /**
     * This is the negation of isTrackingEnabled unless a subclass overrides one of them, so both
     * tracking answers follow the same flag.
     */
    public boolean isBehaviourReportingDisabled()
    {
        return !isTrackingEnabled();
    }

    public boolean isActivityLifecycleTrackingEnabled()
    {
        return isTrackingEnabled();
    }

    public boolean isLocalyticsEnabled()
    {
        return false;
    }

    public LocalyticsHelper.LocalyticsDelegate getLocalyticsDelegate()
    {
        return null;
    }

    public void onAppResume(Context context)
    {
    }

    public void onUserLoaded(MeResponse meResponse)
    {
    }

    /**
     * Overriding onUserLoaded is enough to see the user data on every update, since this default
     * only forwards to it.
     */
    public void updateUserData(MeResponse meResponse)
    {
        onUserLoaded(meResponse);
    }

    public void onUserDataUpdated(Context context)
    {
    }

    public void onPostLogin(Context context)
    {
    }

    public void onPagerViewCreated()
    {
    }

    /**
     * Every configuration shares the same ResourceHandler instance unless a subclass overrides
     * this.
     */
    public ResourceHandler getResourceHandler()
    {
        return ResourceHandler.INSTANCE;
    }

    /**
     * Frees what the app's screens hold in memory once the main screen goes.
     */
    public static class ResourceHandler
    {
        /**
         * Package-private singleton; code outside the package reaches it only through
         * getResourceHandler.
         */
        static final ResourceHandler INSTANCE = new ResourceHandler();

        public void release()
        {
            // Clears only the in-memory cache and skips the call when the image loader was never
            // initialised.
            if (ImageLoader.getInstance().isInited())
                ImageLoader.getInstance().clearMemoryCache();
        }
    }
}
