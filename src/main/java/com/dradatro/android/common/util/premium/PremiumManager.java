/*
 * Keeps one boolean in a private SharedPreferences file. getInstance builds a new manager on every
 * call, but all managers use the same file, so they agree. A non-null redeem response sets the
 * flag, and null leaves it as it was.
 */
package com.dradatro.android.common.util.premium;

import android.content.Context;
import android.content.SharedPreferences;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

/**
 * Whether the user has bought (or redeemed) the premium features. Unpaid until a purchase or a
 * redeemed promotion is recorded.
 */
public class PremiumManager
{
    private static final String PREFERENCES = "premium";
    private static final String KEY_PREMIUM = "isPremium";

    private final SharedPreferences preferences;

    private PremiumManager(Context context)
    {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static PremiumManager getInstance(Context context)
    {
        return new PremiumManager(context);
    }

    public boolean isPremium()
    {
        return preferences.getBoolean(KEY_PREMIUM, false);
    }

    /**
     * Records a completed purchase.
     */
    public void setPremium(boolean premium)
    {
        // commit writes synchronously, so isPremium on any manager sees the new value once this
        // returns.
        preferences.edit().putBoolean(KEY_PREMIUM, premium).commit();
    }

    /**
     * A promotion the server redeemed unlocks premium.
     */
    public void redeemPromoCode(RedeemPromoCodeResponse response)
    {
        if (response != null)
            setPremium(true);
    }
}
