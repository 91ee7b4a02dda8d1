/*
 * Launches GoProActivity with the origin as an extra, and works from any kind of Context.
 */
package com.dradatro.android.nutritionmyth.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.nutritionmyth.activities.GoProActivity;

/**
 * Opens the upgrade screen for a promotion; the origin goes into the store link it builds.
 */
public class PromotionUtil {

    public static void openPromotion (Context context, String origin) {
        Intent intent = new Intent(context, GoProActivity.class);
        intent.putExtra("origin", origin);
        // Starting an activity from a context that is not an Activity, such as an application or
        // service, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
