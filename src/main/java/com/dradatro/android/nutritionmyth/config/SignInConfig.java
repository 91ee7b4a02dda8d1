/*
 * Supplies the sign-in screen content through the WhatsNewConfiguration interface: a fixed list of
 * three benefit image and text pairs and the main activity class name. The what's-new screen
 * itself is reported as disabled, and its other lists are null.
 */
package com.dradatro.android.nutritionmyth.config;

import android.content.Context;

import com.dradatro.android.common.WhatsNewConfiguration;
import com.dradatro.android.common.model.IntPair;
import com.dradatro.android.common.model.TabInfo;
import com.dradatro.android.common.viewmodel.WhatsNewViewModel;
import com.dradatro.android.nutritionmyth.activities.NavigatorActivity;
import com.dradatro.android.nutritionmyth.pro.R;

import java.util.ArrayList;

public class SignInConfig implements WhatsNewConfiguration
{

    /**
     * Read once from resources when NutritionMythConfiguration.onConfigure constructs this object.
     */
    private final String flavorName;

    public SignInConfig(Context context)
    {
        this.flavorName = context.getString(R.string.flavor_name);
    }

    @Override
    public String getMainActivityClassName()
    {
        return NavigatorActivity.class.getName();
    }

    @Override
    public ArrayList<IntPair> getWhatsNewFeatures()
    {
        // A new list is built on every call, so a caller that changes it does not affect later
        // calls; the order is benefit 1, 2, 3, and each pair holds the drawable first, then the
        // string.
        ArrayList<IntPair> benefitsArray = new ArrayList<>();

            benefitsArray.add(new IntPair(R.drawable.benefit_1, R.string.sign_in_benefit_1));
            benefitsArray.add(new IntPair(R.drawable.benefit_2, R.string.sign_in_benefit_2));
            benefitsArray.add(new IntPair(R.drawable.benefit_3, R.string.sign_in_benefit_3));

        return benefitsArray;
    }

    @Override
    public ArrayList<String> getWhatsNewTexts()
    {
        return null;
    }

    @Override
    public boolean isWhatsNewEnabled()
    {
        return false;
    }

    @Override
    public ArrayList<TabInfo> getWhatsNewItems()
    {
        return null;
    }

    @Override
    public ArrayList<WhatsNewViewModel> getWhatsNewViewModels()
    {
        return null;
    }

}
