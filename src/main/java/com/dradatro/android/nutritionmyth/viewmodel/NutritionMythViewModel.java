package com.dradatro.android.nutritionmyth.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.common.viewmodel.ViewModel;

/**
 * App-wide singleton that owns the settings view model and three feature view models.
 */
public class NutritionMythViewModel extends ViewModel {

    private SocialSharingViewModel socialSharingViewModel;
    private CrossPromoViewModel crossPromoViewModel;
    private GoProViewModel goProViewModel;

    /**
     * Private, so instances come only from getInstance. The settings view model exists before any
     * caller can reach it.
     */
    private NutritionMythViewModel() {
        settingsViewModel = new NutritionMythSettingsViewModel();
    }

    /**
     * Creates the shared instance on the first call. The cast requires that the inherited instance
     * field was not set to another ViewModel type first.
     */
    public static NutritionMythViewModel getInstance() {
        if (instance == null)
            instance = new NutritionMythViewModel();
        return (NutritionMythViewModel) instance;
    }

    @Override
    public NutritionMythSettingsViewModel getSettingsViewModel() {
        return (NutritionMythSettingsViewModel) settingsViewModel;
    }

    /**
     * The view model is made once; every call hands it the current Activity and refreshes the
     * visibility of its sharing container. getSocialSharingViewModel returns null until this has run.
     */
    public void createSocialSharingViewModel(Activity activity) {
        if (socialSharingViewModel == null) {
            socialSharingViewModel = new SocialSharingViewModel(activity);
        }
        socialSharingViewModel.initUI(activity);
    }

    public SocialSharingViewModel getSocialSharingViewModel() {
        return socialSharingViewModel;
    }

    /**
     * Made on the first call and made again for another Activity. getCrossPromoViewModel returns
     * null before this runs.
     */
    public void createCrossPromoViewModel(Activity activity) {
        if (crossPromoViewModel == null || crossPromoViewModel.activity != activity) {
            crossPromoViewModel = new CrossPromoViewModel(activity);
        }
    }

    public CrossPromoViewModel getCrossPromoViewModel() {
        return crossPromoViewModel;
    }

    /**
     * Made on the first call and made again for another Activity. getGoProViewModel returns null
     * before this runs.
     */
    public void createGoProViewModel(Activity activity) {
        if (goProViewModel == null || goProViewModel.activity != activity) {
            goProViewModel = new GoProViewModel(activity);
        }
    }

    public GoProViewModel getGoProViewModel() {
        return goProViewModel;
    }

    @Override
    public void setApplicationContext(Context context) {
        super.setApplicationContext(context);
    }
}
