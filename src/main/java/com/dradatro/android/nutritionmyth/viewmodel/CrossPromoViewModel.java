package com.dradatro.android.nutritionmyth.viewmodel;

import android.app.Activity;
import android.view.View;

import com.dradatro.android.common.util.AppLinkUtil;
import com.dradatro.android.nutritionmyth.util.IntentUtils;

import gueei.binding.Command;

/**
 * View model for six cross-promotion buttons. Each slot N pairs the command goToAppN with the
 * fields appUrlN and runAppN.
 */
public class CrossPromoViewModel {

    public Command goToApp01;
    public Command goToApp02;
    public Command goToApp03;
    public Command goToApp04;
    public Command goToApp05;
    public Command goToApp06;

    final Activity activity;
    String appUrl01;
    String appUrl02;
    String appUrl03;
    String appUrl04;
    String appUrl05;
    String appUrl06;
    AppLinkUtil.DradatroApp runApp01;
    AppLinkUtil.DradatroApp runApp02;
    AppLinkUtil.DradatroApp runApp03;
    AppLinkUtil.DradatroApp runApp04;
    AppLinkUtil.DradatroApp runApp05;
    AppLinkUtil.DradatroApp runApp06;

    public CrossPromoViewModel(Activity activity) {
        this.activity = activity;
        initCommands();
    }

    /**
     * Called once, from the constructor. The commands read the slot fields when invoked, so values
     * set later through the setters still take effect.
     */
    private void initCommands() {
        goToApp01 = new Command() {
            @Override
            public void Invoke(View view, Object... params) {
                // A non-null url wins over runApp01, and an empty string still counts as set. If
                // both are null, openApp receives null. The other five commands follow the same
                // rule.
                if (appUrl01 != null) {
                    IntentUtils.openUrl(activity, appUrl01);
                } else {
                    AppLinkUtil.openApp(activity, runApp01);
                }
            }
        };
        goToApp02 = new Command() {
            @Override
            public void Invoke(View view, Object... params) {
                if (appUrl02 != null) {
                    IntentUtils.openUrl(activity, appUrl02);
                } else {
                    AppLinkUtil.openApp(activity, runApp02);
                }
            }
        };
        goToApp03 = new Command() {
            @Override
            public void Invoke(View view, Object... params) {
                if (appUrl03 != null) {
                    IntentUtils.openUrl(activity, appUrl03);
                } else {
                    AppLinkUtil.openApp(activity, runApp03);
                }
            }
        };
        goToApp04 = new Command() {
            @Override
            public void Invoke(View view, Object... params) {
                if (appUrl04 != null) {
                    IntentUtils.openUrl(activity, appUrl04);
                } else {
                    AppLinkUtil.openApp(activity, runApp04);
                }
            }
        };
        goToApp05 = new Command() {
            @Override
            public void Invoke(View view, Object... params) {
                if (appUrl05 != null) {
                    IntentUtils.openUrl(activity, appUrl05);
                } else {
                    AppLinkUtil.openApp(activity, runApp05);
                }
            }
        };
        goToApp06 = new Command() {
            @Override
            public void Invoke(View view, Object... params) {
                if (appUrl06 != null) {
                    IntentUtils.openUrl(activity, appUrl06);
                } else {
                    AppLinkUtil.openApp(activity, runApp06);
                }
            }
        };
    }


    /**
     * If there is a url use this as first source (e.g. weblink).
     * If the url is null try to fetch the data from the dradatroApp param.
     */
    public void setAppUrl01(String url, AppLinkUtil.DradatroApp dradatroApp) {
        // Replaces both values of this slot together. The old dradatroApp is overwritten even
        // when a url is given, and the other slots are untouched.
        this.appUrl01 = url;
        this.runApp01 = dradatroApp;
    }

    /**
     * IF there is a url use this as first source (e.g. weblink).
     * If the url is null try to fetch the data from the dradatroApp param.
     */
    public void setAppUrl02(String url, AppLinkUtil.DradatroApp dradatroApp) {
        this.appUrl02 = url;
        this.runApp02 = dradatroApp;
    }

    /**
     * IF there is a url use this as first source (e.g. weblink).
     * If the url is null try to fetch the data from the dradatroApp param.
     */
    public void setAppUrl03(String url, AppLinkUtil.DradatroApp dradatroApp) {
        this.appUrl03 = url;
        this.runApp03 = dradatroApp;
    }

    /**
     * IF there is a url use this as first source (e.g. weblink).
     * If the url is null try to fetch the data from the dradatroApp param.
     */
    public void setAppUrl04(String url, AppLinkUtil.DradatroApp dradatroApp) {
        this.appUrl04 = url;
        this.runApp04 = dradatroApp;
    }

    /**
     * IF there is a url use this as first source (e.g. weblink).
     * If the url is null try to fetch the data from the dradatroApp param.
     */
    public void setAppUrl05(String url, AppLinkUtil.DradatroApp dradatroApp) {
        this.appUrl05 = url;
        this.runApp05 = dradatroApp;
    }

    /**
     * IF there is a url use this as first source (e.g. weblink).
     * If the url is null try to fetch the data from the dradatroApp param.
     */
    public void setAppUrl06(String url, AppLinkUtil.DradatroApp dradatroApp) {
        this.appUrl06 = url;
        this.runApp06 = dradatroApp;
    }
}
