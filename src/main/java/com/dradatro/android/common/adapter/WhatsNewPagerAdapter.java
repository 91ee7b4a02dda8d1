/*
 * Pages through the what's-new screens configured for the project. The list of view models is read
 * once from the application configuration when the adapter is built. Each page index maps to a
 * fragment made from the model at that index, and hasAnyButton reports whether any of those models
 * carries a button.
 */
package com.dradatro.android.common.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.facebooksharing.WhatsNewFragment;
import com.dradatro.android.common.viewmodel.WhatsNewViewModel;

import java.util.List;

public class WhatsNewPagerAdapter extends FragmentPagerAdapter {

    private List<WhatsNewViewModel> whatsNewModels;

    public WhatsNewPagerAdapter(FragmentManager fm, Context context)
    {
        super(fm);
        whatsNewModels = ApplicationStatus.getInstance().getProjectConfiguration().getWhatsNewConfiguration().getWhatsNewViewModels();
    }

    @Override
    public Fragment getItem(int i)
    {
        return WhatsNewFragment.newInstance(i, whatsNewModels.get(i));
    }

    @Override
    public int getCount()
    {
        return whatsNewModels.size();
    }

    public boolean hasAnyButton()
    {
        for(WhatsNewViewModel whatsNewViewModel : whatsNewModels) {
            if(whatsNewViewModel.hasButton())
                return true;
        }

        // An empty model list also ends here.
        return false;
    }

}
