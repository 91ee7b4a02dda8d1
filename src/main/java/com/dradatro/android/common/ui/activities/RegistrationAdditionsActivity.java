/*
 * Builds a vertical list in code with one text view per what's-new text, in the configured order,
 * followed by an OK button. OK only finishes, so the caller gets the default result,
 * RESULT_CANCELED. With no texts, the screen shows only the button.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.CommonResources;

/**
 * Shown after a login when the app has what's-new texts: it lists them and closes on OK.
 */
public class RegistrationAdditionsActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (String text : ApplicationStatus.getInstance().getProjectConfiguration().getWhatsNewConfiguration().getWhatsNewTexts()) {
            TextView textView = new TextView(this);
            textView.setText(text);
            root.addView(textView);
        }
        Button ok = new Button(this);
        ok.setText(CommonResources.string.ok);
        ok.setOnClickListener(this);
        root.addView(ok);
        setContentView(root);
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
