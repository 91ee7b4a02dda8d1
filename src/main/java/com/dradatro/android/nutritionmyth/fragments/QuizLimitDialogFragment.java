/*
 * Dialog that compares today's quiz count with the daily limit and offers either the next quiz or
 * the pro upgrade screen. Both counts come from the arguments; used quizzes are drawn as one icon
 * each, remaining ones with a second icon. The headline appears only when two or fewer remain, and
 * the next option is hidden when none remain. Next hands today's count plus one back to the target
 * fragment.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradatro.android.nutritionmyth.activities.GoProActivity;
import com.dradatro.android.nutritionmyth.pro.R;

public class QuizLimitDialogFragment extends DialogFragment implements View.OnClickListener {

    private LinearLayout ghostsLayout;
    private TextView headlineText;
    private RelativeLayout nextLayout;
    private Button nextButton;
    private LinearLayout goProButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_quiz_limit, container, false);

        // Removes the dialog's title bar; done while the view is built, before the dialog shows
        // its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Without arguments both counts stay 0, so quizLeft is 0: no icons are drawn, and the
        // zero-left headline shows with next hidden.
        int quizLimitPerDay = 0;
        int quizCountToday = 0;

        if (getArguments() != null) {
            quizLimitPerDay = getArguments().getInt("quizLimitPerDay");
            quizCountToday = getArguments().getInt("quizCountToday");
        }

        // Example: limit 5 and count 3 give 2 left, so 3 used icons and 2 remaining icons; a count
        // above the limit gives a negative value and the second loop runs zero times.
        int quizLeft = quizLimitPerDay - quizCountToday;

        ghostsLayout = (LinearLayout) rootView.findViewById(R.id.vwQuizLimitGhosts);
        headlineText = (TextView) rootView.findViewById(R.id.tvQuizLimitHeadline);

        nextLayout = (RelativeLayout) rootView.findViewById(R.id.vwNext);
        nextButton = (Button) rootView.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);
        goProButton = (LinearLayout) rootView.findViewById(R.id.btnGoPro);
        goProButton.setOnClickListener(this);

        // add filled myth ghost images to the linear layout
        for (int i = 0; i < quizCountToday; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(R.drawable.button_myth);
            imageView.setPadding(4, 0, 4, 0);
            ghostsLayout.addView(imageView);
        }

        // add empty myth ghost images to the linear layout
        for (int i = 0; i < quizLeft; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(R.drawable.button_myth_pressed);
            imageView.setPadding(4, 0, 4, 0);
            ghostsLayout.addView(imageView);
        }

        // Three or more left hides the headline; a negative quizLeft falls into the last branch,
        // the same as zero.
        if (quizLeft > 2) {
            headlineText.setVisibility(View.GONE);
        } else if (quizLeft == 2) {
            headlineText.setText(R.string.alert_quiz_limit_head_2_left);
        } else if (quizLeft == 1) {
            headlineText.setText(R.string.alert_quiz_limit_head_1_left);
        } else {
            headlineText.setText(R.string.alert_quiz_limit_head_0_left);
            nextLayout.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext:
                this.dismiss();
                ((NavigatorFragment) getTargetFragment()).startQuiz(getArguments().getInt("quizCountToday") + 1);
                break;
            case R.id.btnGoPro:
                this.dismiss();
                getActivity().startActivity(new Intent(getActivity(), GoProActivity.class));
                break;
        }
    }
}
