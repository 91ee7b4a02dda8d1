/*
 * Shows one quiz statement as a page: it loads the statement row with a CursorLoader, fills the
 * views once in bindCursor, runs a 30-second stop watch and scores the myth or fact tap. Control
 * flows from onCreateView (inflate, find views, start the loader, build the animators, request
 * ads) to onLoadFinished and bindCursor, which either starts the stop watch or replays a stored
 * answer. showAnswer disables both answer buttons, reports to the target QuizPagerFragment and
 * starts the overlay, points and fade animators. Package-private view and animator fields are
 * shared with the listener classes in this package, which read and drive them.
 */
package com.dradatro.android.nutritionmyth.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.nutritionmyth.ads.BannerAds;
import com.dradatro.android.nutritionmyth.ads.InterstitialAds;
import com.dradatro.android.nutritionmyth.ads.InterstitialManager;
import com.dradatro.android.nutritionmyth.contentprovider.ContentDescriptor;
import com.dradatro.android.nutritionmyth.contentprovider.NutritionMythDb;
import com.dradatro.android.nutritionmyth.layout.QuizStopWatchView;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.social.SocialPostRequests;
import com.dradatro.android.nutritionmyth.util.ImageHelper;
import com.dradatro.android.nutritionmyth.util.QuizStatusStmtDs;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;
import com.dradatro.android.webservice.Marshaller;

import gueei.binding.Binder;

import java.util.Calendar;

/**
 * Implements the raw LoaderCallbacks type, so onLoadFinished receives Object; the loader created
 * here is a CursorLoader, so the cast to Cursor holds.
 */
public class QuizDetailFragment extends BaseNutritionFragment implements LoaderManager.LoaderCallbacks {

    /**
     * Package-private so OverlayFadeListener, PointsScaleListener and PointsVisibilityListener can
     * fade, scale, show and hide the overlay and points text.
     */
    ImageView overlayImage;
    TextView pointsText;

    /**
     * Filled or cleared in bindCursor depending on the crossSell column and the pro flag.
     */
    ImageView crossSellImage;
    TextView crossSellText;

    /**
     * Kept so showAnswer can cancel the running stop-watch animation; null until
     * startProgressAnimation runs.
     */
    private ObjectAnimator progressAnimator;
    private ValueAnimator overlayFadeAnimator;
    private ValueAnimator pointsScaleAnimator;
    private ValueAnimator mythFactFadeOutAnimator;
    /**
     * Package-private so MythFactFadeInListener can start it once the fade-out has finished.
     */
    ValueAnimator mythFactFadeInAnimator;

    /**
     * NextButtonPulseListener applies its values to nextButton's scale.
     */
    ValueAnimator nextPulseAnimator;

    private AnimationSet jumpAnimation;
    private TranslateAnimation shakeAnimation;

    /**
     * Faded and hidden together with mythFactView by the answer-area fade listeners.
     */
    View stopWatchContainer;

    private QuizStopWatchView stopWatchView;
    View descriptionSolutionTipView;

    /**
     * Flipped by QuizFavoriteClickListener before the save runs, then read by updateFavoriteButton to
     * pick the red or grey drawable.
     */
    boolean isFavorite = false;

    /**
     * Makes bindCursor fill the views only from the first cursor after each onCreateView, which
     * resets it to false.
     */
    private boolean dataLoaded = false;

    /**
     * Read from the arguments in onCreateView; supplies the statement id, the start timestamp of
     * the 30-second timer and the restore state bindCursor acts on.
     */
    private QuizStatusStmtDs quizStatus;

    /**
     * Index into InterstitialAds.adUnitPaths; 0 when the argument is missing.
     */
    private int pagePosition;

    private TextView headlineText;
    private TextView descriptionText;
    private TextView solutionText;
    private TextView hintText;

    /**
     * Set in bindCursor and read by createShareRequest, so both stay null until the statement is
     * bound.
     */
    private String headline;
    private String shareUrl;

    /**
     * Package-private for the click and pulse listeners in this package.
     */
    Button nextButton;
    Button favoriteButton;
    private View hintView;
    private ImageView pictureImage;

    private ImageView categoryImage;
    private TextView categoryText;

    /**
     * Package-private for the listener classes; bindCursor hides it and showBadgeAndStartFade sets
     * its drawable.
     */
    ImageView badgeImage;
    View mythFactView;
    private LinearLayout mythButton;
    private ImageView mythImage;
    private LinearLayout factButton;
    private ImageView factImage;
    View nextView;

    /**
     * Delegates to bindCursor, which ignores any cursor after the first one bound to the current
     * views.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        this.bindCursor(loader, (Cursor) data);
    }

    /**
     * The cursor is never stored by this class, so there is no reference to drop here.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Packs the statement status and page position into the arguments Bundle, which the framework
     * keeps across fragment recreation; onCreateView reads them back under the same keys.
     */
    public static QuizDetailFragment newInstance(QuizStatusStmtDs quizStatusStmt, int pagePosition) {
        QuizDetailFragment fragment = new QuizDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("quizStatusStmt", quizStatusStmt);
        args.putInt("pagePosition", pagePosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	// Without arguments the default layout is used and quizStatus and pagePosition keep their
    	// initial values.
    	int layoutId;
    	
    	if (getArguments() != null)
    	{
    		if (getArguments().containsKey("quizStatusStmt"))
            	quizStatus = getArguments().getParcelable("quizStatusStmt");
    		// getInt falls back to 0, which also selects the first interstitial ad unit path.
    		if (getArguments().containsKey("pagePosition"))
            	pagePosition = getArguments().getInt("pagePosition", 0);

    		// The lite build gets the layout with room for ads.
    		if (quizStatus.isLiteMode())
    		{
    			layoutId = R.layout.fragment_quiz_detail_for_small_screen_with_ads;
    		}
    		else
    		{
    			layoutId = R.layout.fragment_quiz_detail_default;
    		}
    	}
    	else
    	{
    		layoutId = R.layout.fragment_quiz_detail_default;
    	}

        // initialize the view model for social sharing
        NutritionMythViewModel.getInstance().createSocialSharingViewModel(getActivity());

        // Inflate the layout and bind it to the view model
        View view = Binder.bindView(getActivity(), Binder.inflateView(getActivity(), layoutId, container, false), NutritionMythViewModel.getInstance().getSocialSharingViewModel());

        // Data is first set in bindCursor after it was loaded
        dataLoaded = false;

        // Initialize views
        pictureImage = (ImageView)view.findViewById(R.id.ivImage);
        // PointsVisibilityListener shows these two only while the points animation runs.
        overlayImage = (ImageView)view.findViewById(R.id.ivImageBlack);
        pointsText = (TextView)view.findViewById(R.id.tvPoints);

        crossSellImage = (ImageView)view.findViewById(R.id.ivCrossSelling);
        crossSellText = (TextView)view.findViewById(R.id.tvCrossSelling);

        categoryImage = (ImageView)view.findViewById(R.id.ivCategory);
        categoryText = (TextView)view.findViewById(R.id.tvCategory);

        badgeImage = (ImageView)view.findViewById(R.id.ivBadgeMythFact);

        mythFactView = view.findViewById(R.id.vwMythFact);
        mythButton = (LinearLayout)view.findViewById(R.id.btnMyth);
        mythImage = (ImageView)view.findViewById(R.id.ivMyth);
        factButton = (LinearLayout)view.findViewById(R.id.btnFact);
        factImage = (ImageView)view.findViewById(R.id.ivFact);

        nextView = view.findViewById(R.id.vwNext);
        nextButton = (Button)view.findViewById(R.id.btnNext);
        // Next is wired at once; the myth and fact buttons get their listeners only in bindCursor,
        // once isFact is known.
        nextButton.setOnClickListener(new NextButtonClickListener(QuizDetailFragment.this));

        headlineText = (TextView)view.findViewById(R.id.tvHeadline);
        descriptionText = (TextView)view.findViewById(R.id.tvDescription);
        solutionText = (TextView)view.findViewById(R.id.tvSolution);

        hintView = view.findViewById(R.id.vwHint);
        hintText = (TextView)view.findViewById(R.id.tvHint);

        favoriteButton = (Button)view.findViewById(R.id.btnFavorite);
        favoriteButton.setOnClickListener(new QuizFavoriteClickListener(QuizDetailFragment.this));

        stopWatchContainer = view.findViewById(R.id.vwStopWatch);
        stopWatchView = (QuizStopWatchView)view.findViewById(R.id.vwStopWatchView);

        descriptionSolutionTipView = view.findViewById(R.id.svDescriptionSolutionTip);

        // Loader id 2 with this fragment as callbacks; initLoader reuses an existing loader with
        // that id and can redeliver its last cursor, which bindCursor accepts because dataLoaded
        // was reset above for the new views.
        this.getLoaderManager().initLoader(2, null, this);

        // Prepare animations
        createAnimations();

        // Show interstitial ad
        InterstitialManager.instance.showInterstitial(
                this.getActivity(),
                InterstitialAds.adUnitPaths[pagePosition]);

        // Show the quiz banner in the layout with room for ads, unless ad-free like the interstitials
        ViewGroup bannerContainer = (ViewGroup)view.findViewById(R.id.vwBanner);
        // The banner needs a banner container in the inflated layout and a configuration that is
        // not ad-free.
        if (bannerContainer != null && !ApplicationStatus.getInstance().getProjectConfiguration().isAdFree())
            new BannerAds(bannerContainer, getActivity(), new BannerAds.BannerSlot(
                    "/NETWORK_CODE/Applications/Android/Android_NutritionQuiz/Android_NutritionQuiz_Banner")).attachBanners("*");

        return view;
    }

    /**
     * Builds the view animations and animators once per created view; the jump height and shake
     * width come from dimension resources, in pixels for the current display.
     */
    private void createAnimations() {
        float myth_fact_jump_height = getResources().getDimension(R.dimen.myth_fact_jump_height);
        float myth_fact_shake_width = getResources().getDimension(R.dimen.myth_fact_shake_width);

        // animationUp lifts by the jump height in 100 ms and animationDown, starting at 100 ms,
        // moves down by the same height over 800 ms with a bounce; the set adds both translations,
        // so the view returns to its place after 900 ms.
        TranslateAnimation animationUp = new TranslateAnimation(0, 0, 0, -myth_fact_jump_height);
        animationUp.setInterpolator(new DecelerateInterpolator());
        animationUp.setDuration(100);
        TranslateAnimation animationDown = new TranslateAnimation(0, 0, 0, myth_fact_jump_height);
        animationDown.setInterpolator(new BounceInterpolator());
        animationDown.setStartOffset(100);
        animationDown.setDuration(800);
        // The false argument keeps each child's own interpolator instead of one shared for the
        // set.
        jumpAnimation = new AnimationSet(false);
        jumpAnimation.addAnimation(animationUp);
        jumpAnimation.addAnimation(animationDown);

        // CycleInterpolator(7) swings the offset seven full cycles between minus and plus the
        // shake width within 900 ms.
        shakeAnimation = new TranslateAnimation(0, myth_fact_shake_width, 0, 0);
        shakeAnimation.setInterpolator(new CycleInterpolator(7));
        shakeAnimation.setDuration(900);

        // 0 to 1, then through one REVERSE repeat back to 0: 1,800 ms in total, matching
        // pointsScaleAnimator so overlay and points vanish together.
        overlayFadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        overlayFadeAnimator.addUpdateListener(new OverlayFadeListener(QuizDetailFragment.this));
        overlayFadeAnimator.setRepeatCount(1);
        overlayFadeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        overlayFadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        overlayFadeAnimator.setDuration(900);

        // The points grow from 1x to 2x and shrink back over the same 1,800 ms;
        // PointsVisibilityListener shows the overlay and text at the start and hides them at the
        // end.
        pointsScaleAnimator = ValueAnimator.ofFloat(1f, 2.0f);
        pointsScaleAnimator.addUpdateListener(new PointsScaleListener(QuizDetailFragment.this));
        pointsScaleAnimator.addListener(new PointsVisibilityListener(QuizDetailFragment.this));
        pointsScaleAnimator.setRepeatCount(1);
        pointsScaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pointsScaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pointsScaleAnimator.setDuration(900);



        // Fades the answer area from 1 to 0.2 in 450 ms; its end listener hides the views and
        // starts mythFactFadeInAnimator, so the two run strictly one after the other.
        mythFactFadeOutAnimator = ValueAnimator.ofFloat(1f, 0.2f);
        mythFactFadeOutAnimator.addUpdateListener(new MythFactFadeOutListener(QuizDetailFragment.this));
        mythFactFadeOutAnimator.addListener(new MythFactFadeInListener(QuizDetailFragment.this));
        mythFactFadeOutAnimator.setInterpolator(new AccelerateInterpolator());
        mythFactFadeOutAnimator.setDuration(450);

        mythFactFadeInAnimator = ValueAnimator.ofFloat(0.2f, 1f);
        mythFactFadeInAnimator.addUpdateListener(new FadeAnimatorListener(QuizDetailFragment.this));
        mythFactFadeInAnimator.addListener(new QuizAnimatorListener(QuizDetailFragment.this));
        mythFactFadeInAnimator.setInterpolator(new AccelerateInterpolator());
        mythFactFadeInAnimator.setDuration(450);

        // Three REVERSE repeats give four 350 ms legs, 1 to 0.9 to 1 to 0.9 to 1, taking 1,400 ms
        // and ending at full size.
        nextPulseAnimator = ValueAnimator.ofFloat(1f, 0.9f);
        nextPulseAnimator.addUpdateListener(new NextButtonPulseListener(QuizDetailFragment.this));
        nextPulseAnimator.setRepeatCount(3);
        nextPulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        nextPulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        nextPulseAnimator.setDuration(350);
    }

    // NOTE: animates the progress in the stop watch, from the current status to zero within the
    //	remaining seconds.
    public void startProgressAnimation() {
        // A timestamp of zero or less is treated as not started: the current time is recorded with
        // the pager and stored in quizStatus, so later restores measure from the same moment.
        if (quizStatus.getTimestamp() <= 0) {
            long now = Calendar.getInstance().getTimeInMillis();

            ((QuizPagerFragment)getTargetFragment()).recordTime(now);
            quizStatus.setTimestamp(now);
        }

        Calendar now = Calendar.getInstance();
        // Elapsed time is measured against a fixed 30,000 ms budget.
        long elapsed = now.getTimeInMillis() - quizStatus.getTimestamp();

        // Percent of time left, e.g. 12,000 ms elapsed gives (30,000 - 12,000) x 100 / 30,000 =
        // 60; after 30 s it clamps to 0.
        double percent = (30000.0d - elapsed) * 100.0d / 30000.0d;
        if (percent < 0) {
            percent = 0;
        }

        // Clamped so an expired timer yields a zero-length animation; ValueAnimator rejects a
        // negative duration with an exception.
        long remaining = 30000 - elapsed;
        if (remaining < 0) {
            remaining = 0;
        }

        // ObjectAnimator sets the view's progress property by name, so QuizStopWatchView needs a
        // matching float setter; with the numbers above it runs from 60 to 0 over 18,000 ms.
        progressAnimator = ObjectAnimator.ofFloat(stopWatchView, "progress", (float) percent, 0.0f);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(remaining);
        progressAnimator.start();
    }


    // NOTE: shows the correct/incorrect answer after the user tapped an answer button, or restores it.
    final void showAnswer(final boolean isFact, final boolean choseMyth, boolean restoring) {

        // Every correct answer earns these 700 base points plus a speed bonus.
        final int wonPoints = 700;

        // Stays 0 for a wrong answer or once the 30 seconds have run out.
        int bonusPoints = 0;

        boolean correct = true;

        // Both answer buttons are disabled and lose their listeners first, so a second tap cannot
        // score the statement again.
        mythButton.setEnabled(false);
        mythButton.setOnClickListener(null);

        factButton.setEnabled(false);
        factButton.setOnClickListener(null);

        // Freezes the stop watch; progressAnimator is null when the timer was never started, for
        // example when bindCursor restores an answer directly.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        long now = Calendar.getInstance().getTimeInMillis();
        long elapsed;

        // A myth pick is right only for a non-fact and a fact pick only for a fact; the chosen
        // button gets the matching drawable and jumps when right or shakes when wrong.
        if (choseMyth) {

            if (isFact) {
                mythImage.setImageResource(R.drawable.button_myth_wrong);
                mythImage.startAnimation(shakeAnimation);
                correct = false;
            } else {
                mythImage.setImageResource(R.drawable.button_myth_correct);
                mythImage.startAnimation(jumpAnimation);
            }
        } else {

            if (isFact) {
                factImage.setImageResource(R.drawable.button_fact_correct);
                factImage.startAnimation(jumpAnimation);
            } else {
                factImage.setImageResource(R.drawable.button_fact_wrong);
                factImage.startAnimation(shakeAnimation);
                correct = false;
            }
        }

        if (correct) {
            //-- only correct answers get bonus points for fast answering, so skip these calculations for incorrect answers
            elapsed = 0l;

            // When restoring, elapsed stays 0, so a replayed correct answer gets the full
            // 300-point bonus rather than one measured from the stored timestamp.
            if (!restoring) {
                elapsed = now - quizStatus.getTimestamp();
            }

            // One bonus point per 100 ms left, e.g. answering after 12,000 ms leaves 18,000 ms,
            // Math.round(180.0) = 180, so 880 points are shown; at 30 s or later no bonus is
            // added.
            long remainingTime = 30000 - elapsed;
            if (remainingTime > 0) {
                bonusPoints = Math.round(remainingTime * 0.01f);
            }

            (((QuizPagerFragment)getTargetFragment())).onAnswered(
                    correct,
                    wonPoints,
                    bonusPoints);

            // Shows the total before the overlay and points animators start together for 1,800 ms.
            pointsText.setText(String.valueOf(wonPoints + bonusPoints));
            overlayFadeAnimator.start();
            pointsScaleAnimator.start();

            // The 900 ms delay lets the 900 ms jump or shake finish before the answer area starts
            // fading.
            showBadgeAndStartFade(isFact, correct, 900, false);

        } else {
            //-- incorrect answers get no points, timing is only relevant for correct choices
            ((QuizPagerFragment)getTargetFragment()).onAnswered(
                    correct,
                    0,
                    0);

            // Wrong answers skip the points display but fade the answer area after the same delay.
            showBadgeAndStartFade(isFact, correct, 900, false);
        }
    }

    /**
     * Chooses the badge for the outcome and starts the fade-out chain after delay ms; with force,
     * both fades get zero duration so a restored answer goes straight to its end state.
     */
    private void showBadgeAndStartFade(
            boolean isFact,
            boolean correct,
            long delay,
            boolean force)
    {
        //-- show the badge matching the answer
        if (isFact) {
            // For a fact, a correct answer means fact was picked and a wrong one means myth was
            // picked, hence the myth-wrong drawable; the non-fact branch mirrors this.
            if (correct) {
                badgeImage.setImageResource(R.drawable.button_fact_correct);
            } else {
                badgeImage.setImageResource(R.drawable.button_myth_wrong);
            }
        } else {
            if (correct) {
                badgeImage.setImageResource(R.drawable.button_myth_correct);
            } else {
                badgeImage.setImageResource(R.drawable.button_fact_wrong);
            }
        }

        if (force) {
            //-- skip the fade by setting the duration to zero
            mythFactFadeOutAnimator.setDuration(0);
            mythFactFadeInAnimator.setDuration(0);
        }

        //-- start the fade after the given delay
        mythFactFadeOutAnimator.setStartDelay(delay);
        mythFactFadeOutAnimator.start();

    }

    // =====================================================================================

    public void shareOnFacebook() {
        // Each share method first points the shared sharing view model at a request for this
        // statement, then invokes the matching command, so the order of these two calls matters;
        // headline and shareUrl are null until bindCursor has run.
        NutritionMythViewModel.getInstance().getSocialSharingViewModel().setWsHelper(this.createShareRequest());
        // pass a dummy view
        NutritionMythViewModel.getInstance().getSocialSharingViewModel().shareOnFacebook.Invoke(new View(getActivity()));
    }

    public void shareOnTwitter() {
        // Same order as shareOnFacebook: the request is set before the command runs.
        NutritionMythViewModel.getInstance().getSocialSharingViewModel().setWsHelper(this.createShareRequest());
        // pass a dummy view
        NutritionMythViewModel.getInstance().getSocialSharingViewModel().shareOnTwitter.Invoke(new View(getActivity()));
    }

    public void shareOnGplus() {
        // Same order as shareOnFacebook: the request is set before the command runs.
        NutritionMythViewModel.getInstance().getSocialSharingViewModel().setWsHelper(this.createShareRequest());
        // pass a dummy view
        NutritionMythViewModel.getInstance().getSocialSharingViewModel().shareOnGplus.Invoke(new View(getActivity()));
    }

    public void shareByIntent() {
        // Same order as shareOnFacebook: the request is set before the command runs.
        NutritionMythViewModel.getInstance().getSocialSharingViewModel().setWsHelper(this.createShareRequest());
        // pass a dummy view
        NutritionMythViewModel.getInstance().getSocialSharingViewModel().shareByIntent.Invoke(new View(getActivity()));
    }

    private Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> createShareRequest() {
        // Built anew for each share, so it always uses the headline and link from the current
        // binding.
        return SocialPostRequests.createStatementPost(headline, shareUrl);
    }

    // =====================================================================================


    
    // NOTE: use a loader to display the current quiz statement
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Stays null while the fragment has no activity; otherwise the query returns the statement
        // with its category, content, image, cross-sell, slug and the user's favorite flag.
        CursorLoader cursorLoader = null;

        if (this.getActivity() != null) {
            // ifnull turns a missing favorite value from the join into 0.
            String[] projection = {
                    "statements._id",
                    "categoryId",
                    "categoryName",
                    "headline",
                    "description",
                    "isFact",
                    "solution",
                    "hint",
                    "pictureRed",
                    "crossSell",
                    "slug",
                    "ifnull(isFavorite,0) as isFavorite",
            };

            User user = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
            // A logged-out user is queried with user id 0.
            long userId = user.isUserLoggedIn() ? user.id.get() : 0;

            // Binds this page's statement id to the single placeholder in the selection.
            String[] selectionArgs = {String.valueOf(quizStatus.getStatementId())};

            Uri contentUri = ContentDescriptor.Statement.getContentUriJoinedByUserId(userId);

            cursorLoader = new CursorLoader(
                    this.getActivity(),
                    contentUri,
                    projection,
                    "statements._id = ?",
                    selectionArgs,
                    null
            );
        }

        return cursorLoader;
    }

    public void bindCursor(Loader<Cursor> loader, Cursor cursor) {
        if (!dataLoaded) {
            // The cursor is moved to its first row and every column is looked up by name;
            // getColumnIndexOrThrow throws if a projected column is missing.
            cursor.moveToFirst();

            //-- initialize views with database data
            int columnIndex = cursor.getColumnIndexOrThrow("categoryId");
            long categoryId = cursor.getLong(columnIndex);
            categoryImage.setImageResource(ImageHelper.getCategoryIconGrey(categoryId));

            // Each text column is passed through ImageHelper.getStringResourceByName together with
            // the statement id before it is displayed.
            columnIndex = cursor.getColumnIndexOrThrow("categoryName");
            categoryText.setText(ImageHelper.getStringResourceByName(
                    this.getActivity(),
                    cursor.getString(columnIndex),
                    quizStatus.getStatementId()));

            columnIndex = cursor.getColumnIndexOrThrow("headline");
            // Kept in a field as well, because createShareRequest needs it for sharing.
            headline = ImageHelper.getStringResourceByName(
                    this.getActivity(),
                    cursor.getString(columnIndex),
                    quizStatus.getStatementId());
            headlineText.setText(headline);

            columnIndex = cursor.getColumnIndexOrThrow("description");
            descriptionText.setText(ImageHelper.getStringResourceByName(
                    this.getActivity(),
                    cursor.getString(columnIndex),
                    quizStatus.getStatementId()));

            columnIndex = cursor.getColumnIndexOrThrow("isFact");
            // Any positive value counts as a fact.
            boolean isFact = cursor.getInt(columnIndex) > 0;

            if (isFact) {
                badgeImage.setImageResource(R.drawable.badge_fact);
            } else {
                badgeImage.setImageResource(R.drawable.badge_myth);
            }
            // The badge stays hidden while the question is open; showBadgeAndStartFade later
            // replaces its drawable.
            badgeImage.setVisibility(View.GONE);

            // The answer listeners are attached only here, once isFact is known; before this, the
            // class sets no listener on the two buttons.
            mythButton.setOnClickListener(new MythChoiceClickListener(QuizDetailFragment.this, isFact));
            factButton.setOnClickListener(new FactChoiceClickListener(QuizDetailFragment.this, isFact));

            columnIndex = cursor.getColumnIndexOrThrow("solution");
            solutionText.setText(ImageHelper.getStringResourceByName(
                    this.getActivity(),
                    cursor.getString(columnIndex),
                    quizStatus.getStatementId()));

            columnIndex = cursor.getColumnIndexOrThrow("hint");
            String hint = ImageHelper.getStringResourceByName(
                    this.getActivity(),
                    cursor.getString(columnIndex),
                    quizStatus.getStatementId());
            hintText.setText(hint);
            // A null or empty hint hides the hint area.
            if (hint != null && hint.length() > 0) {
                hintView.setVisibility(View.VISIBLE);
            } else {
                hintView.setVisibility(View.GONE);
            }

            //-- initialize image
            String pictureRed = cursor.getString(cursor.getColumnIndexOrThrow("pictureRed"));
            // A null path clears the picture instead of loading one.
            String pictureUri = ImageHelper.getThumbnailOrImagePath(this.getActivity(), null, pictureRed, false);

            if (pictureUri != null) {
                // Loaded asynchronously with memory and disk caching, fading in over 250 ms and
                // decoded as RGB_565, which uses two bytes per pixel instead of four.
                DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory()
                        .cacheOnDisc()
                        .displayer(new FadeInBitmapDisplayer(250))
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

                ImageLoader.getInstance().displayImage(pictureUri, pictureImage, displayImageOptions);
            } else {
                pictureImage.setImageDrawable(null);
            }

            //-- cross selling is not shown in the pro version
            boolean pro = ApplicationStatus.getInstance().getProjectConfiguration().isProVersion();

            //-- initialize cross selling
            columnIndex = cursor.getColumnIndexOrThrow("crossSell");

            // Cross selling appears only when the column is non-null and positive and the build is
            // not pro; every other case clears the image, text and click handler.
            if ((!cursor.isNull(columnIndex)) && (cursor.getInt(columnIndex) > 0) && (!pro)) {
                //-- show cross selling

                int crossSellId = cursor.getInt(columnIndex);
                String pathUri = ImageHelper.getCrossSellingImagePath(this.getActivity(), crossSellId);

                // Shown without a fade, unlike the statement picture.
                DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory()
                        .cacheOnDisc()
                        .displayer(new SimpleBitmapDisplayer())
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

                ImageLoader.getInstance().displayImage(pathUri, crossSellImage, displayImageOptions);
                crossSellText.setText(ImageHelper.getCrossSellingText(this.getActivity(), crossSellId));

                crossSellImage.setOnClickListener(new CrossSellClickListener(QuizDetailFragment.this, crossSellId));

            } else {
                //-- hide cross selling
                crossSellImage.setImageResource(R.color.transparent);
                crossSellText.setText(null);

                crossSellImage.setOnClickListener(null);
            }

            // The share link ends with the statement's slug column.
            shareUrl = "http://www.nutrition-app.example/nutrition/nutrition-quiz/" +
                    cursor.getString(cursor.getColumnIndexOrThrow("slug"));

            columnIndex = cursor.getColumnIndexOrThrow("isFavorite");
            // A null or zero column means not a favorite.
            isFavorite = !cursor.isNull(columnIndex) && cursor.getInt(columnIndex) > 0;

            //-- restore the state of the statement
            if (quizStatus.getStartQuizAction() == 10) {
                // Restores the page from quizStatus: action 10 starts the stop watch, 11 and 12
                // replay a myth or fact pick with restoring true, and otherwise a pro status shows
                // an answered statement's badge through a forced zero-delay fade or resumes an
                // open one's timer; any other state waits for a tap.
                this.startProgressAnimation();
            } else if (quizStatus.getStartQuizAction() == 11) {
                showAnswer(isFact, true, true);
            } else if (quizStatus.getStartQuizAction() == 12) {
                showAnswer(isFact, false, true);
            } else if (quizStatus.isPro() == true) {
                if (quizStatus.isAnswered() == true) {
                    showBadgeAndStartFade(isFact, quizStatus.isCorrect(), 0, true);
                } else {
                    //-- re-animate the progress circle to the current value
                    this.startProgressAnimation();
                }
            }

            dataLoaded = true;
        }
    }

    // =====================================================================================

    public void updateFavoriteButton() {
        // Makes the button visible on every call before choosing its background.
        favoriteButton.setVisibility(View.VISIBLE);

        if (isFavorite) {
            favoriteButton.setBackgroundResource(R.drawable.button_favorite_red);
        } else {
            favoriteButton.setBackgroundResource(R.drawable.button_favorite_grey);
        }
    }

    /**
     * Saves the favorite flag off the UI thread: doInBackground writes params[0] for this page's
     * statement, and onPostExecute, on the UI thread, refreshes the button from isFavorite;
     * execute needs at least one parameter.
     */
    class FavoriteUpdateTask extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            return saveFavorite(params);
        }

        @Override
        protected void onPostExecute(Integer favorite) {
            onFavoriteSaved(favorite);
        }

        protected Integer saveFavorite(Integer... params) {
            // Takes the content resolver from the fragment's activity, so the fragment must still
            // be attached while the task runs.
            return NutritionMythDb.insertOrUpdateIsFavorite(
                    QuizDetailFragment.this.getActivity().getContentResolver(),
                    quizStatus.getStatementId(),
                    params[0]);
        }

        protected void onFavoriteSaved(Integer favorite) {
            updateFavoriteButton();
        }
    }

}
