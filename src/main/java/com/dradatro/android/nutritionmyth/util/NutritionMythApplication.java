/*
 * Application setup hooks for the quiz app, built on BaseApplication. onCreate initializes the
 * binding library, the image loader with its default configuration, the interstitial manager and
 * then the general settings. onVersionUpgrade sets forceFacebookLogin from the previous version
 * number and the stored login type. The remaining hooks either delegate or create the view model
 * singleton.
 */
package com.dradatro.android.nutritionmyth.util;

import android.app.Application;

import com.dradatro.android.common.BaseApplication;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.nutritionmyth.ads.InterstitialManager;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import gueei.binding.Binder;

public class NutritionMythApplication extends BaseApplication {
    @Override
    public void onCreate (Application application) {
        super.onCreate(application);

        Binder.init(application);

        // Must run before any ImageLoader display call, because the library will not load images
        // until it is initialized.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));

        InterstitialManager.instance.initialize(application);

        // initializes the general settings
        NutritionMythViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
    }

    @Override
    public boolean isDebugBuild () {
        return false;
    }

    @Override
    public void onVersionUpgrade (Application application, int oldVersion, int newVersion) {
        super.onVersionUpgrade(application, oldVersion, newVersion);

        // True only for upgrades from a version below 3 with a stored Facebook login; every other
        // upgrade clears it. Example: 2 to 4 with that login sets true, while 3 to 4 sets false.
        if (oldVersion < 3 && ViewModel.getInstance().getSettingsViewModel().getUserSettings().isFacebookLogin()) {
            ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().forceFacebookLogin.set(true);
        } else {
            ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().forceFacebookLogin.set(false);
        }
    }

    @Override
    public void onPreInit (Application application) {
        super.onPreInit(application);
    }

    @Override
    public void initializeEnvironment (Application application) {
        NutritionMythViewModel.getInstance();
    }

    @Override
    public void initializeSettings (Application application) {
        super.initializeSettings(application);
    }

}
