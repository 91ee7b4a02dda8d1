/*
 * Builds the upgrade store link by passing the inherited generateProAppStoreLink the fixed values
 * "go_pro" and "pro", the caller's channel, and the pro app id read from the project
 * configuration.
 */
package com.dradatro.android.nutritionmyth.util;

import android.content.Context;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.AppLinkUtil;

public class GoProUrlHelper extends AppLinkUtil {
    public static String buildProUrl (Context context, String channel) {
        return generateProAppStoreLink(context, "go_pro", channel, ApplicationStatus.getInstance()
                                                                                    .getProjectConfiguration()
                                                                                    .getProAppId(), "pro");
    }
}
