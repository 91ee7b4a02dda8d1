/*
 * Login screen built on BaseLoginActivity, overriding only shouldSkipLogin to always return false.
 */
package com.dradatro.android.nutritionmyth.activities;

import com.dradatro.android.common.ui.activities.BaseLoginActivity;

public class NutritionQuizLoginActivity extends BaseLoginActivity {

    @Override
    protected boolean shouldSkipLogin() {
        return false;
    }
}
