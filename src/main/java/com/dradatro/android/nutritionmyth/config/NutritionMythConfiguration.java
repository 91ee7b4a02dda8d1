/*
 * Supplies the app-specific answers that the shared ProjectConfiguration base asks for: fixed
 * flags, store links, the web service client, the premium manager, unit settings and the sign-in
 * screen content. onConfigure must run first, because it records the installed package name and
 * builds the collaborators that later getters return; before it, those getters give null and
 * isProPackage has no package name to compare. Store-dependent answers (store links, rating text,
 * wear and tablet flags) re-read the market name from ApplicationStatus on every call and compare
 * it case-insensitively with the Google, Amazon and Samsung vendor names. Whether login is
 * enabled, and with it the edition key, follows the pro package or the current premium state.
 */
package com.dradatro.android.nutritionmyth.config;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.WhatsNewConfiguration;
import com.dradatro.android.common.notification.NotificationConfig;
import com.dradatro.android.common.ui.drawer.DrawerItem;
import com.dradatro.android.common.util.premium.PremiumManager;
import com.dradatro.android.common.util.units.UnitSettings;
import com.dradatro.android.common.util.units.UnitSettingsProvider;
import com.dradatro.android.common.webservice.WebServiceClient;
import com.dradatro.android.nutritionmyth.activities.NavigatorActivity;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.util.StoreConstants;
import com.dradatro.android.webservice.WebServiceLogger;

import java.util.ArrayList;
import java.util.Locale;

public class NutritionMythConfiguration extends ProjectConfiguration
{
    /**
     * Client returned by getWebserviceConfig; onConfigure builds it with this app's preferences
     * name.
     */
    private WebServiceLogger serverComm = null;

    /**
     * Package name of the installed app, read in onConfigure; isProPackage and getStoreUrlPattern
     * depend on it.
     */
    protected String appPackageName = null;
    /**
     * Set once at configure time from the package name, so unlike the premium state it does not
     * change while the app runs.
     */
    protected boolean isPro;
    private PremiumManager premiumManager;
    private UnitSettingsProvider settingsProvider;
    private SignInConfig signInConfiguration;

    @Override
    public void onConfigure(final Context context)
    {
        // Must be assigned before isProPackage runs two lines below, since that method reads it.
        appPackageName = context.getApplicationInfo().packageName;
        serverComm = new WebServiceClient(context, getPreferencesName());
        isPro = isProPackage();
        premiumManager = PremiumManager.getInstance(context);
        settingsProvider = new UnitSettingsProvider(context);
        // SignInConfig reads a string resource in its constructor, so it needs this context.
        signInConfiguration = new SignInConfig(context);
    }

    @Override
    public WhatsNewConfiguration getAppConfig()
    {
        return signInConfiguration;
    }

    @Override
    public String getAppName()
    {
        return ApplicationStatus.getInstance().getFlurryApiKey();
    }

    @Override
    public Class<?> getMainActivityClass()
    {
        return NavigatorActivity.class;
    }

    @Override
    public void onPromoCodeRedeemed(final RedeemPromoCodeResponse response)
    {
        // Passes the server's promo response to the premium manager, which exists only after
        // onConfigure.
        premiumManager.redeemPromoCode(response);
    }

    @Override
    public boolean isPremiumApp()
    {
        return false;
    }

    @Override
    public boolean isLoginEnabled()
    {
        // Guards against premiumManager being null before onConfigure. The result can change at
        // runtime when premium state changes, so anything derived from it (privacy id) can too.
        return isPro || (premiumManager != null && premiumManager.isPremium());
    }

    @Override
    public String getAppLogTag()
    {
        return "dradatro";
    }

    @Override
    public boolean isDebugMode()
    {
        return false;
    }

    @Override
    public boolean isProduction()
    {
        return true;
    }

    @Override
    public NotificationConfig getNotificationConfig()
    {
        return null;
    }

    @Override
    public WebServiceLogger getWebserviceConfig()
    {
        return serverComm;
    }

    @Override
    public String getTermsUrl()
    {
        String euLanguage = Locale.getDefault().getLanguage();
        if (euLanguage == null || euLanguage == "" || (!euLanguage.equals("en") && !euLanguage.equals("de")))
        {
            euLanguage = "en";
        }

        return "file:///android_asset/terms/terms_" + euLanguage + ".html";
    }

    @Override
    public String getProStoreUrl()
    {
        // Stays null, and null is returned, when the market name matches none of the three
        // vendors.
        String playUrl = null;

        if (StoreConstants.Vendors.Google.name.equalsIgnoreCase(ApplicationStatus.getInstance().getMarketName()))
        {
            playUrl = "market://details?id=com.dradatro.android.nutritionmyth.pro";
        }
        else if (StoreConstants.Vendors.Amazon.name.equalsIgnoreCase(ApplicationStatus.getInstance().getMarketName()))
        {
            playUrl = "http://www.amazon.com/gp/mas/dl/android?p=com.dradatro.android.nutritionmyth.pro";
        }
        else if (StoreConstants.Vendors.Samsung.name.equalsIgnoreCase(ApplicationStatus.getInstance().getMarketName()))
        {
            playUrl = "samsungapps://ProductDetail/com.dradatro.android.nutritionmyth.pro";
        }

        return playUrl;
    }

    public String getStoreUrlPattern()
    {
        String storeUrlPattern = null;
        if (StoreConstants.Vendors.Google.name.equalsIgnoreCase(ApplicationStatus.getInstance().getMarketName()))
        {
            storeUrlPattern = "market://details?id=%s";
        }
        else if (StoreConstants.Vendors.Amazon.name.equalsIgnoreCase(ApplicationStatus.getInstance().getMarketName()))
        {
            storeUrlPattern = "http://www.amazon.com/gp/mas/dl/android?p=%s";
        }
        else if (StoreConstants.Vendors.Samsung.name.equalsIgnoreCase(ApplicationStatus.getInstance().getMarketName()))
        {
            storeUrlPattern = "samsungapps://ProductDetail/%s";
        }

        return String.format(storeUrlPattern, appPackageName);
    }

    @Override
    public Typeface getTypeface()
    {
        return null;
    }

    @Override
    public ArrayList<DrawerItem> getDrawerItems()
    {
        return null;
    }

    @Override
    public boolean isWearEnabled()
    {
        // True only when the market name matches one of the three known vendors.
        return StoreConstants.Vendors.Google.name.equalsIgnoreCase(ApplicationStatus.getInstance().getMarketName())
                || StoreConstants.Vendors.Amazon.name.equalsIgnoreCase(ApplicationStatus.getInstance().getMarketName())
                || StoreConstants.Vendors.Samsung.name.equalsIgnoreCase(ApplicationStatus.getInstance().getMarketName())
                ;
    }

    @Override
    public boolean isTablet()
    {
        // only the Google and Amazon stores give true, the Samsung store does not
        return StoreConstants.Vendors.Google.name.equalsIgnoreCase(ApplicationStatus.getInstance().getMarketName())
                || StoreConstants.Vendors.Amazon.name.equalsIgnoreCase(ApplicationStatus.getInstance().getMarketName())
                ? true
                : StoreConstants.Vendors.Samsung.name.equalsIgnoreCase(ApplicationStatus.getInstance().getMarketName()) ? false : false
                ;
    }

    @Override
    public boolean isCrashReportingEnabled()
    {
        return true;
    }

    @Override
    public boolean isTrackingEnabled()
    {
        return true;
    }


    /**
     * Picks the rating text resource for the current store; the Google text is kept when no vendor
     * matches.
     */
    public int getRateStringRes()
    {

        int rateTextRes = R.string.settings_rate_google;

        if (StoreConstants.Vendors.Google.name.equalsIgnoreCase(ApplicationStatus.getInstance().getMarketName()))
        {
            rateTextRes = R.string.settings_rate_google;
        }
        else if (StoreConstants.Vendors.Amazon.name.equalsIgnoreCase(ApplicationStatus.getInstance().getMarketName()))
        {
            rateTextRes = R.string.settings_rate_amazon;
        }
        else if (StoreConstants.Vendors.Samsung.name.equalsIgnoreCase(ApplicationStatus.getInstance().getMarketName()))
        {
            rateTextRes = R.string.settings_rate_samsung;
        }

        return rateTextRes;
    }

    public boolean isProPackage()
    {
        // Throws NullPointerException if called before onConfigure has set appPackageName.
        return appPackageName.equals("com.dradatro.android.nutritionmyth.pro");
    }

    @Override
    public String getFlavorName(final Context context)
    {
        if (context.getPackageName().equals("com.dradatro.android.nutritionmyth.pro"))
        {
        }

        return context.getString(R.string.flavor_name);
    }

    @Override
    public String getPreferencesName() {
        // Passed to the WebServiceClient built in onConfigure.
        return "NutritionQuiz";
    }

    public boolean allowsSignIn()
    {
        return true;
    }

    @Override
    public int getAppId()
    {
        return -1;
    }

    @Override
    public String getLocalizedString(final String id)
    {
        return "_v2";
    }

    @Override
    public String getEditionAppKey()
    {
        // Gives the pro key whenever isLoginEnabled holds (pro package or premium user), otherwise
        // the lite key.
        return isLoginEnabled() ? "com_dradatro_nutritionmyth_pro" : "com_dradatro_nutritionmyth_lite";
    }

    @Override
    public String getProAppId()
    {
        return "com_dradatro_nutritionmyth_pro";
    }

    @Override
    public UnitSettings getUnitSettings()
    {
        // The provider built in onConfigure; null before then.
        return settingsProvider;
    }

    @Override
    public void onAppStart(Context context) {
        // The base start-up work runs only below API 21 (Lollipop); on newer versions this
        // override skips it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            super.onAppStart(context);
        }
    }
}
