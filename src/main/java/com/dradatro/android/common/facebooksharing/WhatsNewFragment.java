/*
 * Shows one "what's new" page built from a WhatsNewViewModel passed in through the fragment
 * arguments. newInstance stores the model under the "model" key, onCreate reads it back, and
 * onCreateView fills the layout from it: a circled or plain image, title, description, an optional
 * pro notice and an optional button. Clicking the button opens the model's URL, or else starts its
 * intent, or else opens the configured upgrade URL.
 */
package com.dradatro.android.common.facebooksharing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.ui.view.CircledIcon;
import com.dradatro.android.common.util.IntentLauncher;
import com.dradatro.android.common.viewmodel.WhatsNewViewModel;

public class WhatsNewFragment extends Fragment implements View.OnClickListener {
    private WhatsNewViewModel model;

    /**
     * The model goes into the arguments bundle as a Parcelable, so onCreate can recover it,
     * including when the system recreates the fragment.
     */
    public static WhatsNewFragment newInstance(int which, WhatsNewViewModel whatsNewViewModel) {
        Bundle args = new Bundle();
        args.putParcelable("model", whatsNewViewModel);

        WhatsNewFragment fragment = new WhatsNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads model without a null check.
        this.model = getArguments().getParcelable("model");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View helpView = inflater.inflate(CommonResources.Layouts.fragment_whats_new, container, false);

        // Only one of the two image views is left visible: with cutOutImage the CircledIcon is
        // used, otherwise the plain ImageView is shown and the circle is hidden.
        if (model.cutOutImage) {
            helpView.findViewById(CommonResources.ViewIds.fragment_whats_new_image_normal).setVisibility(View.GONE);
            CircledIcon imageView = (CircledIcon) helpView.findViewById(CommonResources.ViewIds.fragment_whats_new_image_circle);

            imageView.setIconResId(model.img);
        } else {
            helpView.findViewById(CommonResources.ViewIds.fragment_whats_new_image_circle).setVisibility(View.GONE);
            ImageView imageView = (ImageView) helpView.findViewById(CommonResources.ViewIds.fragment_whats_new_image_normal);

            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(model.img);
        }

        ((TextView) helpView.findViewById(CommonResources.ViewIds.fragment_whats_new_title)).setText(model.titleResId);
        ((TextView) helpView.findViewById(CommonResources.ViewIds.fragment_whats_new_description)).setText(model.descriptionResId);
        if (model.isProFeature()) {
            helpView.findViewById(CommonResources.ViewIds.fragment_whats_new_go_pro).setVisibility(View.VISIBLE);
        }

        // The button keeps its layout text unless the model supplies button text.
        if (model.hasButton()) {
            Button btnGoPro = (Button) helpView.findViewById(CommonResources.ViewIds.fragment_whats_new_go_pro_button);
            btnGoPro.setVisibility(View.VISIBLE);
            btnGoPro.setOnClickListener(this);
            if (model.getButtonText() != null) {
                btnGoPro.setText(model.getButtonText());
            }
        }
        return helpView;
    }

    @Override
    public void onClick(View v) {
        String url = model.getUrl();

        // A non-null URL wins; with no URL, a non-null intent is started and the method returns;
        // with neither, the project's upgrade URL is opened.
        if (url == null) {
            Intent intent = model.getIntent();
            if (intent != null) {
                getActivity().startActivity(intent);
                return;
            } else {
                url = ApplicationStatus.getInstance().getProjectConfiguration().getUpgradeUrl();
            }
        }
        IntentLauncher.openUrl(getActivity(), url);
    }
}
