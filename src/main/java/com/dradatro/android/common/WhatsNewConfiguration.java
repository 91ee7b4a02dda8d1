/*
 * Interface an app implements to describe its sign-in and "what's new" screens;
 * ProjectConfiguration.getWhatsNewConfiguration returns the subclass's getAppConfig result as this
 * type.
 */
package com.dradatro.android.common;

import com.dradatro.android.common.model.IntPair;
import com.dradatro.android.common.model.TabInfo;
import com.dradatro.android.common.viewmodel.WhatsNewViewModel;

import java.util.ArrayList;

/**
 * What an app shows around sign-in and after an update: the main screen's class name,
 * the benefit pairs, texts, tabs and the "what's new" pages.
 */
public interface WhatsNewConfiguration
{
    String getMainActivityClassName();

    ArrayList<IntPair> getWhatsNewFeatures();

    ArrayList<String> getWhatsNewTexts();

    boolean isWhatsNewEnabled();

    ArrayList<TabInfo> getWhatsNewItems();

    ArrayList<WhatsNewViewModel> getWhatsNewViewModels();
}
