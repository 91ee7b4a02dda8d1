/*
 * Holds one bindable command that opens the market url in the browser or store through
 * IntentUtils, using the Activity given at construction. The url is read each time the command
 * runs, so setMarketUrl may be called before or after binding and the latest value wins.
 */
package com.dradatro.android.nutritionmyth.viewmodel;

import android.app.Activity;
import android.view.View;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.nutritionmyth.activities.GoProActivity;
import com.dradatro.android.nutritionmyth.util.IntentUtils;

import gueei.binding.Command;

public class GoProViewModel {

    public Command goPro;

    /**
     * NutritionMythViewModel compares this by identity to decide whether to build a new instance
     * for another Activity.
     */
    final Activity activity;
    String marketUrl;

    public GoProViewModel(Activity activity) {
        this.activity = activity;
        initCommands();
    }

    private void initCommands() {
        goPro = new Command() {
            @Override
            public void Invoke(View view, Object... params) {
                // This uses the stored activity, not the view's context.
                IntentUtils.openUrl(activity, marketUrl);

                if (view.getContext() instanceof GoProActivity) {
                    switch (ApplicationStatus.getInstance().getProjectConfiguration().getMarketId()) {
                        case -1:
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (ApplicationStatus.getInstance().getProjectConfiguration().getMarketId()) {
                        case -1:
                            break;
                        default:
                            break;
                    }
                }
            }
        };
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }
}
