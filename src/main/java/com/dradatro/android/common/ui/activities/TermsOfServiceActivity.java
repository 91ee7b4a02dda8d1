/*
 * Shows the terms text from resources in a scrollable view, with the terms as the window title.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradatro.android.common.CommonResources;

/**
 * Shows the terms of service.
 */
public class TermsOfServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(CommonResources.string.terms_of_service);
        TextView text = new TextView(this);
        text.setText(CommonResources.string.terms_of_service_text);
        // The scroll view lets a terms text longer than the screen still be read in full.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
