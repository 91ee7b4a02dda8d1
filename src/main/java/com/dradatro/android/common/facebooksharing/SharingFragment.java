/*
 * Builds the whole share screen in code and keeps the user's choices in sharingInfo, which the
 * neighbouring listener classes and this fragment read and update. Typing refreshes the Twitter
 * counter. Each share button calls share with its SharingOption. Shares to the three networks go
 * through SocialMediaSharer with this fragment as listener, and their outcomes come back through
 * notifyResult and notifySuccess as long toasts. Any other option opens the system chooser.
 */
package com.dradatro.android.common.facebooksharing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.sharing.SharingOption;
import com.dradatro.android.common.sharing.facebook.FacebookApp;
import com.dradatro.android.common.sharing.provider.TwitterApp;
import com.dradatro.android.common.util.ShareResultListener;
import com.dradatro.android.common.util.SocialMediaSharer;
import com.dradatro.android.interfaces.FacebookLoginListener;

/**
 * The share screen: a message, a feeling (1 to 5), Facebook and Twitter toggles and share
 * buttons. Its listeners are the classes beside it; share results are shown as toasts.
 */
public class SharingFragment extends Fragment implements ShareResultListener {

    // Tweets are limited to this many characters.
    static final int TWITTER_MAX_LENGTH = 140;

    /**
     * Starts with no feeling and both networks off, so the counter and the Facebook user name
     * start hidden.
     */
    final SharingInfo sharingInfo = new SharingInfo();
    final FacebookLoginListener facebookLoginListener = new FacebookLoginHandler(this);
    final FacebookLoginListener facebookPermissionListener = new FacebookLoginPermissionListener(this);
    /**
     * Created in onCreateView, so it is null until the view exists; it reports to a
     * TwitterDialogListener bound to this fragment.
     */
    TwitterApp twitterApp;
    CharacterCounter characterCounter;

    View expandButton;
    View expandOverlay;
    View contentContainer;
    EditText messageText;
    TextView facebookUserName;
    CheckBox facebookCheckBox;
    CheckBox twitterCheckBox;
    ImageView feelingAwesomeImage;
    ImageView feelingGoodImage;
    ImageView feelingSosoImage;
    ImageView feelingSluggishImage;
    ImageView feelingInjuredImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        twitterApp = new TwitterApp();
        twitterApp.setListener(new TwitterDialogListener(this));
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout content = new FrameLayout(getActivity());
        messageText = new EditText(getActivity());
        // The watcher runs updateTwitterViews, which needs characterCounter; that field is
        // assigned further down, before any typing can happen.
        messageText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            public void afterTextChanged(Editable text) {
                updateTwitterViews();
            }
        });
        content.addView(messageText);
        expandOverlay = new View(getActivity());
        content.addView(expandOverlay);
        contentContainer = content;
        // Collapsed content height of 200 px; ExpandClickListener later switches it to
        // WRAP_CONTENT.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
        expandButton = new Button(getActivity());
        expandButton.setOnClickListener(new ExpandClickListener(this));
        root.addView(expandButton);
        TextView counterView = new TextView(getActivity());
        characterCounter = new CharacterCounter(counterView);
        root.addView(counterView);

        LinearLayout feelings = new LinearLayout(getActivity());
        feelingAwesomeImage = addFeeling(feelings, CommonResources.ViewIds.fragment_sharing_emotion_awesome, CommonResources.Drawables.ic_feeling_1);
        feelingGoodImage = addFeeling(feelings, CommonResources.ViewIds.fragment_sharing_emotion_good, CommonResources.Drawables.ic_feeling_5);
        feelingSosoImage = addFeeling(feelings, CommonResources.ViewIds.fragment_sharing_emotion_soso, CommonResources.Drawables.ic_feeling_2);
        feelingSluggishImage = addFeeling(feelings, CommonResources.ViewIds.fragment_sharing_emotion_sluggish, CommonResources.Drawables.ic_feeling_3);
        feelingInjuredImage = addFeeling(feelings, CommonResources.ViewIds.fragment_sharing_emotion_injured, CommonResources.Drawables.ic_feeling_4);
        root.addView(feelings);

        facebookCheckBox = new CheckBox(getActivity());
        facebookCheckBox.setText(CommonResources.ResourceIds.facebook);
        facebookCheckBox.setOnCheckedChangeListener(new FacebookCheckedListener(this));
        root.addView(facebookCheckBox);
        facebookUserName = new TextView(getActivity());
        facebookUserName.setVisibility(View.GONE);
        root.addView(facebookUserName);
        twitterCheckBox = new CheckBox(getActivity());
        twitterCheckBox.setText(CommonResources.ResourceIds.twitter);
        twitterCheckBox.setOnCheckedChangeListener(new TwitterCheckedListener(this));
        root.addView(twitterCheckBox);

        // One button per SharingOption constant, labelled with its enum name, in declaration
        // order.
        for (SharingOption option : SharingOption.values()) {
            Button shareButton = new Button(getActivity());
            shareButton.setText(option.name());
            shareButton.setOnClickListener(new ShareClickListener(this, option));
            root.addView(shareButton);
        }
        // Runs last, once every view these methods touch exists.
        updateFacebookViews();
        updateTwitterViews();
        return root;
    }

    /**
     * Gives the image the passed id and drawable, wires a click listener bound to this fragment,
     * and appends it to parent in call order.
     */
    private ImageView addFeeling(LinearLayout parent, int id, int drawable) {
        ImageView image = new ImageView(getActivity());
        image.setId(id);
        image.setImageResource(drawable);
        image.setOnClickListener(new EmotionClickListener(this));
        parent.addView(image);
        return image;
    }

    /**
     * Checking Facebook needs a session: without one the login starts, and its result checks
     * the box again (FacebookLoginHandler).
     */
    void onFacebookCheckedChanged() {
        // Unchecking only clears the flag; checking while a valid session exists needs nothing
        // more.
        sharingInfo.shareOnFacebook = facebookCheckBox.isChecked();
        if (sharingInfo.shareOnFacebook && !FacebookApp.getInstance(getActivity()).hasValidSession(getActivity())) {
            // The box and flag stay checked while the login runs; facebookLoginListener receives
            // the result.
            FacebookApp.getInstance(getActivity()).authorize(getActivity(), facebookLoginListener);
        }
    }

    void onFacebookLoginSucceeded() {
        sharingInfo.shareOnFacebook = true;
        // Sets the flag before the box, so the box's change listener already sees true; CheckBox
        // calls that listener only if the box was unchecked.
        facebookCheckBox.setChecked(true);
    }

    void updateFacebookViews() {
        // The user name is requested only when Facebook is chosen and signed in; otherwise it is
        // hidden.
        if (sharingInfo.shareOnFacebook && FacebookApp.getInstance(getActivity()).hasValidSession(getActivity())) {
            FacebookApp.getInstance(getActivity()).requestMe(new FacebookMeListener(this));
        } else {
            facebookUserName.setVisibility(View.GONE);
        }
    }

    void updateTwitterViews() {
        // Passes only the current length; visibility follows sharingInfo.shareOnTwitter, so call
        // this again after that flag changes.
        characterCounter.update(messageText.getText().length());
    }

    void showFacebookReloginDialog() {
        // Runs directly on the calling thread rather than being posted.
        new FacebookReloginRunnable(this).run();
    }

    void share(SharingOption option) {
        String message = messageText.getText().toString();
        SocialMediaSharer sharer = new SocialMediaSharer(getActivity());
        sharer.setListener(this);
        // SocialMediaSharer reports back to this fragment. The chooser path in the default branch
        // gets no result callback.
        switch (option) {
            case FACEBOOK:
                sharer.shareToFacebook(message, null);
                break;
            case TWITTER:
                sharer.shareToTwitter(message, null);
                break;
            case GOOGLE_PLUS:
                sharer.shareToGooglePlus(message, null);
                break;
            default:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, message);
                // A null chooser title leaves the title to the system.
                startActivity(Intent.createChooser(intent, null));
                break;
        }
    }

    @Override
    public void notifyStarted(int id) {
    }

    @Override
    public void notifyResult(int id, boolean success, String errorMessage) {
        // Network codes 8, 4 and 2 name facebook, twitter and google_plus, as in BadgeActivity.
        int networkNameId = id == 8 ? CommonResources.ResourceIds.string.facebook : id == 4 ? CommonResources.ResourceIds.string.twitter
                : id == 2 ? CommonResources.ResourceIds.string.google_plus : CommonResources.ResourceIds.string.social_sharing;
        // Example: id 4 with success shows the sharing_succeeded text formatted with the twitter
        // string. A failure shows errorMessage, and a null message shows nothing.
        notifySuccess(id, success ? getString(CommonResources.ResourceIds.string.sharing_succeeded, getString(networkNameId)) : errorMessage);
    }

    /**
     * Shows a message the sharer hands over, such as "Google+ is not installed"; null shows nothing.
     */
    @Override
    public void notifySuccess(int id, String result) {
        // A result that arrives after the fragment is detached finds getActivity null and is
        // dropped.
        if (result != null && getActivity() != null) {
            Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * What is shared: feeling 0 is none, 1 to 5 a chosen one.
     */
    static class SharingInfo {
        int feeling;
        /**
         * Set by the Facebook checkbox and by a successful login; updateFacebookViews reads it.
         */
        boolean shareOnFacebook;
        boolean shareOnTwitter;
    }

    /**
     * Shows how many characters are left while Twitter is chosen.
     */
    class CharacterCounter {
        final TextView view;

        CharacterCounter(TextView view) {
            this.view = view;
        }

        void update(int length) {
            view.setVisibility(sharingInfo.shareOnTwitter ? View.VISIBLE : View.GONE);
            // Can go negative: a 150-character message shows -10, and nothing here trims the text.
            view.setText(String.valueOf(TWITTER_MAX_LENGTH - length));
        }
    }
}
