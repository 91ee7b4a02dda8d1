/*
 * Runs the welcome-and-login screen. It either forwards at once to the configured main activity,
 * or builds a pager of welcome pages followed by a login page and a login-form page over a
 * scrolling splash background. Email, Google, Facebook and DocomoAuthActivity logins go through
 * WebService with callback objects that hold this activity and report back through package-private
 * methods such as setLoggedIn, registerFacebookUser and finishLoginFlow. Child activity results
 * arrive in onActivityResult keyed by request code, and each successful path ends in
 * PostLoginFlowHelper plus finish. Subclasses decide whether login is skipped and may override
 * layout, colour, inset, adapter and tracking.
 */
package com.dradatro.android.common.ui.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.CommonResources;
import com.dradatro.android.common.WhatsNewConfiguration;
import com.dradatro.android.common.googleplus.GooglePlusSignIn;
import com.dradatro.android.common.sharing.facebook.SharingManager;
import com.dradatro.android.common.tracking.Analytics;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.adapters.BasePagerAdapter;
import com.dradatro.android.common.ui.adapters.LoginPagerAdapter;
import com.dradatro.android.common.ui.fragments.LoginFormFragment;
import com.dradatro.android.common.ui.fragments.LoginFragment;
import com.dradatro.android.common.ui.fragments.WelcomePageCallbacks;
import com.dradatro.android.common.ui.registration.PostLoginFlowHelper;
import com.dradatro.android.common.ui.registration.UserRegistrator;
import com.dradatro.android.common.ui.view.CenterBottomImageView;
import com.dradatro.android.common.ui.view.ImageUtils;
import com.dradatro.android.common.ui.view.OffsetImageView;
import com.dradatro.android.common.view.DradatroViewPager;
import com.dradatro.android.common.util.IntentLauncher;
import com.dradatro.android.common.util.webservice.LoginRequests;
import com.dradatro.android.common.util.tracking.AnalyticsTracker;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.interfaces.FacebookAppInterface;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;
import com.dradatro.android.webservice.WebService;

import java.util.Locale;
import java.util.TimeZone;

public abstract class BaseLoginActivity extends DradatroBaseFragmentActivity implements LoginFragment.Callbacks, LoginFormFragment.Callbacks {

    protected CenterBottomImageView splashImage;
    protected OffsetImageView backgroundImage;
    protected View curtain;
    protected ProgressBar progressBar;
    protected DradatroViewPager viewPager;
    protected BasePagerAdapter pagerAdapter;
    protected User user;
    GooglePlusSignIn loginHelper;
    /**
     * Name of the last screen the user saw. It is sent to RegistrationActivity as
     * "lastScreenShown" and to login tracking, replaced by the "last_shown_screen" extra when
     * request 1 is cancelled, and kept across recreation.
     */
    String lastShownScreen = "0.direct_login";
    /**
     * Set before the view change is posted, so onBackPressed and onSaveInstanceState see the new
     * state at once even if the UI update has not run yet.
     */
    private boolean progressVisible = false;
    /**
     * From the "startMainActivityAfterLoginProcess" extra, default true; passed to every
     * startPostLoginFlow call in this class.
     */
    private boolean startMainAfterLogin = true;
    /**
     * From the "allowTryApp" extra, defaulting to isTryAppAllowed(); it must be set before
     * createPagerAdapter, which hands it to LoginPagerAdapter.
     */
    protected boolean allowTryApp = true;

    private static final int splashResId = CommonResources.drawable.splash;

    /**
     * Width of the splash bitmap once scaled to the background view's height; zero until
     * scaleBackgroundImage runs.
     */
    private float scaledBackgroundWidth = 0f;

    /**
     * Background pixels per pager page, so the scaled background's extra width is spread over all
     * page transitions.
     */
    float pageScrollStep = 0f;

    /**
     * True only when the what's-new configuration has at least one item, i.e. there are welcome
     * pages before the login page.
     */
    boolean backgroundOverflows = false;
    /**
     * Set in scaleBackgroundImage; needs overflow, portrait orientation and a bitmap wider than
     * the view.
     */
    boolean backgroundScrollable = false;

    int topInset = 0;

    /**
     * Bound to the main looper, so runnables posted here from web-service callbacks run on the UI
     * thread.
     */
    final Handler uiHandler = new Handler(Looper.getMainLooper());

    // registration via google plus
    GooglePlusSignIn.SignInCallback loginListener = new GoogleLoginCallback(this);

    // registration for facebook
    FacebookLoginListener facebookLoginListener = new FacebookLoginAdapter(this);
    final FacebookAppInterface.MeResponseListener meResponseListener = new FacebookMeResponseHandler(this);
    /**
     * Facebook profile read by loginOrRegisterFacebookUser and registerFacebookUser; the first
     * reads its id without a null check, so it must be set before that call.
     */
    FacebookMeResponse facebookMeResponse;
    /**
     * Set by loginWithFacebook and cleared by the next onActivityResult, so only the first result
     * after an authorize request goes to SharingManager.
     */
    private boolean facebookPermissionPending;

    // registration when agb must be accepted
    boolean agbAccepted;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // False when the extra is absent or the activity has no intent.
        boolean skipLogin = intent != null && intent.getBooleanExtra("forceSkipLogin", false);
        super.onCreate(savedInstanceState);

        if (intent != null) {
            startMainAfterLogin = intent.getBooleanExtra("startMainActivityAfterLoginProcess", true);
            allowTryApp = intent.getBooleanExtra("allowTryApp", isTryAppAllowed());
        }

        // The main activity's class is named by the what's-new configuration. This activity finishes
        // right away, so no layout or pager is ever set up on this path; a name that resolves to
        // no class starts nothing, as in PostLoginFlowHelper.
        if (skipLogin || shouldSkipLogin()) {
            Class<?> mainActivityClass = null;
            WhatsNewConfiguration whatsNewConfiguration = ApplicationStatus.getInstance().getProjectConfiguration().getWhatsNewConfiguration();
            try {
                mainActivityClass = Class.forName(whatsNewConfiguration.getMainActivityClassName());
            } catch (ClassNotFoundException e) {
                Log.e(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(), "BaseLoginActivity::onCreate, cannot find main activity class " + whatsNewConfiguration.getMainActivityClassName());
            }
            if (mainActivityClass != null) {
                startActivity(new Intent(this, mainActivityClass));
            }
            finish();
        } else {
            user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
            // An already logged-in user goes straight to the post-login flow; startMainActivity
            // finishes this activity, so no views are built.
            if (user.isUserLoggedIn()) {
                startMainActivity();
            } else {
                agbAccepted = user.agbAccepted.get().booleanValue();
                loginWithStoredCredentials();

                WhatsNewConfiguration whatsNewConfiguration = ApplicationStatus.getInstance().getProjectConfiguration().getWhatsNewConfiguration();
                // Computed before the layout exists; scaleBackgroundImage combines it later with
                // orientation and bitmap size.
                backgroundOverflows = (whatsNewConfiguration.getWhatsNewItems() != null && whatsNewConfiguration.getWhatsNewItems().size() > 0);

                // The theme must be set before setContentView so the inflated views use it.
                setTheme(CommonResources.style.Theme_Dradatro_NoActionBar);
                getWindow().setBackgroundDrawable(new ColorDrawable(this.getBackgroundColor()));
                setContentView(getLayoutId());

                // Read from the subclass hook before any view lookup.
                topInset = getTopInset();

                this.splashImage = (CenterBottomImageView)findViewById(CommonResources.id.splash);
                this.backgroundImage = (OffsetImageView)findViewById(CommonResources.id.background);
                this.curtain = findViewById(CommonResources.id.curtain);
                this.curtain.setOnTouchListener(new BaseLoginTouchListener(this));
                this.progressBar = (ProgressBar)findViewById(CommonResources.id.progress);
                viewPager = (DradatroViewPager)findViewById(CommonResources.id.pager_login);
                // Keeps up to ten pages on each side of the current one attached, so
                // findPageFragment can reach neighbouring pages while scrolling.
                viewPager.setOffscreenPageLimit(10);
                pagerAdapter = createPagerAdapter();
                viewPager.setAdapter(pagerAdapter);

                final ViewTreeObserver vto = viewPager.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new WelcomeTourLayoutListener(this));

                viewPager.setOnPageChangeListener(new WelcomePageChangeListener(this));

                viewPager.setPageTransformer(false, new NoOpPageTransformer(this));

                loginHelper = new GooglePlusSignIn(this);

                if (!user.isUserLoggedIn()) {
                    uiHandler.postDelayed(new StartLoginRunnable(this), 400);
                }

                // Phones are locked to portrait; tablets keep any orientation.
                if (!IntentLauncher.isTablet(BaseLoginActivity.this)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                getTracker().trackActivity(BaseLoginActivity.this);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the newest one instead of the
        // one that created the activity.
        setIntent(intent);
    }

    /**
     * Looks up the page fragment by its pager tag and forwards scroll progress only to pages after
     * the first that implement WelcomePageCallbacks. A page not yet created yields null, which
     * fails the instanceof check and is skipped.
     */
    private void notifyPageScrolled(int position, float positionOffset) {
        Fragment fragment = this.pagerAdapter.findPageFragment(getSupportFragmentManager(), position);
        if ((position > 0) && (fragment instanceof WelcomePageCallbacks)) {
            ((WelcomePageCallbacks) fragment).onPageScrolled(position, positionOffset);
        }
    }

    /**
     * The layout must contain splash, background, curtain, progress and pager_login views, which
     * onCreate looks up and casts to their expected types.
     */
    public int getLayoutId() {
        return CommonResources.layout.activity_login_base;
    }

    /**
     * Subclass hook; default adds no inset.
     */
    protected int getTopInset() {
        return 0;
    }

    /**
     * Subclass hook; the default 0 is a fully transparent colour for the window background.
     */
    protected int getBackgroundColor() {
        return 0;
    }
    /**
     * Default for allowTryApp when the intent has no "allowTryApp" extra.
     */
    protected boolean isTryAppAllowed() {
        return true;
    }

    /**
     * Welcome pages come from the what's-new items; a null list leaves only the login and
     * login-form pages.
     */
    public BasePagerAdapter createPagerAdapter() {
        WhatsNewConfiguration whatsNewConfiguration = ApplicationStatus.getInstance().getProjectConfiguration().getWhatsNewConfiguration();
        return new LoginPagerAdapter(getSupportFragmentManager(), whatsNewConfiguration.getWhatsNewItems(), allowTryApp);
    }

    /**
     * Needs measured views: before layout the widths and heights are zero and every derived value
     * is zero too. The splash resource is decoded for bounds only and its width scaled to the view
     * height. Example: view 1080x1920 and bitmap 1000x1600 give 1920 / 1600 * 1000 = 1200 px. The
     * default offset becomes (1200 - 1080) / 2 - 1 = 59, and with a 1080 px pager and five pages
     * the step is (1200 - 1080) / 4 = 30 px per page.
     */
    public void scaleBackgroundImage() {
        if ((backgroundImage == null) || (splashImage == null)) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled; no pixels are allocated.
        options.inJustDecodeBounds = true;
        int sampleSize = ImageUtils.calculateInSampleSize(BaseLoginActivity.this, backgroundImage, splashResId);
        options.inSampleSize = sampleSize;
        BitmapFactory.decodeResource(getResources(), splashResId, options);
        int viewWidth = backgroundImage.getWidth();
        int viewHeight = backgroundImage.getHeight();
        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;
        scaledBackgroundWidth = (float) viewHeight / bitmapHeight * bitmapWidth;

        int actualWidth = backgroundImage.getWidth();
        boolean portrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        // Compares the unscaled bitmap width with the view width; outside portrait or without
        // welcome pages the background never scrolls.
        backgroundScrollable = backgroundOverflows && portrait && (bitmapWidth > actualWidth);
        if (backgroundScrollable) {
            // Starts the scaled image centred, shifted one extra pixel left.
            backgroundImage.setDefaultOffsetX((scaledBackgroundWidth - viewWidth) / 2f - 1f);
        }
        backgroundImage.setVisibility(View.VISIBLE);
        this.splashImage.setVisibility(View.GONE);
        ImageUtils.loadBackground(BaseLoginActivity.this, backgroundImage, splashResId);

        int viewPagerPages = pagerAdapter.getCount();
        // Pages minus one is the number of transitions; LoginPagerAdapter always reports at least
        // two pages, so the divisor is at least one.
        this.pageScrollStep = (scaledBackgroundWidth - viewPager.getWidth()) / (viewPagerPages - 1);
    }

    @Override
    protected void onDestroy() {
        // Clears both image views' bitmaps so the views no longer hold the splash image.
        super.onDestroy();
        if (splashImage != null) {
            splashImage.setImageBitmap(null);
        }
        if (backgroundImage != null) {
            backgroundImage.setImageBitmap(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values come back in onRestoreInstanceState.
        outState.putBoolean("isProgressVisible", progressVisible);
        outState.putString("lastShownScreen", lastShownScreen);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        progressVisible = savedInstanceState.getBoolean("isProgressVisible", false);
        // Shows the overlay again if it was visible when the state was saved.
        if (progressVisible) {
            showProgress();
        }
        lastShownScreen = savedInstanceState.getString("lastShownScreen");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * if there is a user, use his loginData to login to webservice
     */
    private void loginWithStoredCredentials() {
        if (user.isUserLoggedIn()) {
            // Dradatro, Google and Docomo logins resend email and password. Facebook logins
            // resend only the stored access token.
            if (user.isDradatroLogin() || user.isGoogleLogin() || user.isDocomoLogin()) {
                String email = user.email.get().toString();
                String password = user.password.get().toString();
                // Only hands the request to WebService; no reply is awaited here.
                WebService.setLoginUserRequest(LoginRequests.createLoginUserRequest(email, password));
            } else if (user.isFacebookLogin()) {
                final String accessToken = user.fbAccessToken.get();
                WebService.setLoginFacebookUserRequest(LoginRequests.createFacebookLoginRequest(accessToken));
            }
        }
    }

    @Override
    public void loginWithGoogle() {
        // Without network only a toast appears. Otherwise progress is shown and GooglePlusSignIn
        // reports to loginListener; its activity results reach loginHelper through
        // onActivityResult.
        if (!IntentLauncher.isNetworkAvailable(BaseLoginActivity.this)) {
            showErrorMessage(getString(CommonResources.string.no_network));
        } else {
            showProgress();
            loginHelper.connect(loginListener);
        }
    }

    @Override
    public void loginWithFacebook() {
        // The flag is set only when the permission request starts, so without network no later
        // result is forwarded to SharingManager.
        if (!IntentLauncher.isNetworkAvailable(BaseLoginActivity.this)) {
            showErrorMessage(getString(CommonResources.string.no_network));
        } else {
            facebookPermissionPending = true;
            showProgress();
            SharingManager.getInstance(BaseLoginActivity.this).authorize(BaseLoginActivity.this, facebookLoginListener);
        }
    }

    final void loginOrRegisterFacebookUser() {
        Log.d("BaseLoginActivity", "loginOrRegisterFacebookUser::Webservice.checkUserExists::facebookMeResponse.getId == " + facebookMeResponse.getId());
        // Checks for an existing account by Facebook id alone, with no email;
        // CheckUserExistListener receives the answer.
        WebService.checkUserExists(LoginRequests.createCheckUserExistsRequest(null, facebookMeResponse.getId().longValue())
                , new CheckUserExistListener(this));
    }

    final void authenticateWithFacebookToken() {
        String token = SharingManager.getInstance(this).getToken();
        // Uses the token SharingManager holds now; the Facebook request goes in the second
        // argument of loginUser, whereas email login uses the first.
        WebService.loginUser(null, LoginRequests.createFacebookLoginRequest(token), new FacebookLoginCallback(this, WebService.LoginType.Facebook));
    }

    /**
     * Builds a registration request from the Facebook profile; without a profile it only hides
     * progress.
     */
    final void registerFacebookUser() {
        final RegisterUserRequest request = new RegisterUserRequest();

        if (facebookMeResponse == null) {
            hideProgress();
            return;
        }

        // A missing gender gives "M", "male" gives "M", "female" gives "F", and any other value
        // gives an empty string.
        String sex = "M";
        if (facebookMeResponse.getGender() != null) {
            if (facebookMeResponse.getGender().equals("male")) {
                sex = "M";
            } else if (facebookMeResponse.getGender().equals("female")) {
                sex = "F";
            } else {
                sex = "";
            }
        }
        String country = null;
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // The network country is used only on a device with a phone radio and a non-empty country
        // code; otherwise the locale's country is used, e.g. "US" for a tablet set to en_US.
        if (tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE && !tm.getNetworkCountryIso().equals("")) {
            country = tm.getNetworkCountryIso();
        } else {
            country = Locale.getDefault().getCountry();
        }

        final UserData data = new UserData();

        data.setFirstName(facebookMeResponse.getFirstName());
        data.setLastName(facebookMeResponse.getLastName());
        data.setGender(sex);
        if(facebookMeResponse.getBirthday() != null) {
            // Adds the default time zone's offset at that instant. If the Calendar holds local
            // midnight in UTC+1, its millis are 23:00 UTC of the day before; adding 3 600 000 ms
            // gives 00:00 UTC on the birthday itself.
            data.setBirthday(facebookMeResponse.getBirthday().getTimeInMillis() + TimeZone.getDefault().getOffset(facebookMeResponse.getBirthday().getTimeInMillis()));
        }
        data.setLocale(Locale.getDefault().toString());
        data.setCountryCode(country);

        // Unit 0 for countries RegistrationActivity.isMetricCountry accepts, 1 for the rest.
        data.setUnit((byte) (RegistrationActivity.isMetricCountry(country) ? 0 : 1));
        data.setAgbAccepted(false);

        // The token and its "OAuth2.0" type are attached only when SharingManager holds a
        // non-empty token.
        if ((SharingManager.getInstance(this).getToken() != null) && (!SharingManager.getInstance(this).getToken().equals(""))) {
            request.setTokenType("OAuth2.0");
            request.setAccessToken(SharingManager.getInstance(this).getToken());
        }

        request.setUserData(data);

        UserRegistrator registrator = new UserRegistrator(this);
        registrator.setListener(new FacebookRegistrationListener(this));
        // Request and registrator go to ProfilePictureLoader on the main thread;
        // FacebookRegistrationListener receives the registrator's outcome.
        uiHandler.post(new ProfilePictureLoader(this, request, registrator));
    }

    @Override
    public void showLoginPage() {
        if (!IntentLauncher.isNetworkAvailable(this)) {
            showErrorMessage(getString(CommonResources.string.no_network));
        } else {
            // Scrolls with animation to the login-form (social) page, not to the login page index.
            viewPager.setCurrentItem(pagerAdapter.getSocialPageIndex(), true);
        }
    }

    @Override
    public void openRegistration() {
        if (!IntentLauncher.isNetworkAvailable(this)) {
            showErrorMessage(getString(CommonResources.string.no_network));
        } else {
            Intent intent = new Intent(this, RegistrationActivity.class);
            intent.putExtra("lastScreenShown", lastShownScreen);
            // Request code 0: RESULT_OK there finishes this activity and starts the post-login
            // flow.
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onResume() {
        // Posting defers TrackLoginRunnable until after this onResume and super.onResume have
        // returned.
        uiHandler.post(new TrackLoginRunnable(this));
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Order matters: a pending Facebook result is forwarded first, then every result goes to
        // the Google helper, then the request code selects the handling here.
        super.onActivityResult(requestCode, resultCode, data);

        if (facebookPermissionPending) {
            if (resultCode == Activity.RESULT_CANCELED) {
                getTracker().trackEvent(new Analytics.Events.SignInSummaryEvent("Facebook", this, "Login Permission Request Cancelled"));
            }
            SharingManager.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
            facebookPermissionPending = false;
        }

        if (loginHelper != null) {
            // loginHelper is null when onCreate took the skip or already-logged-in path.
            loginHelper.handleActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case 101: {
                // result codes of DocomoAuthActivity: 1 accepted, 2 error, 3 cancelled
                if (resultCode == 2) {
                    hideProgress();
                    // Results 2 and 1 read extras from data, which must then be non-null.
                    showDocomoConnectError(data.getIntExtra("errorCode", -1), data.getStringExtra("errorMessage"));
                    getTracker().trackEvent(new Analytics.Events.SignInSummaryEvent("Docomo", getApplicationContext(), "Docomo Server Error"));
                } else if (resultCode == 1) {
                    final DocomoAuthActivity.Profile docomoProfile = (DocomoAuthActivity.Profile) data.getSerializableExtra("docomoProfile");
                    final String accessToken = data.getStringExtra("accessToken");
                    final String refreshToken = data.getStringExtra("refreshToken");
                    handleDocomoProfile(docomoProfile, accessToken, refreshToken);
                } else if (resultCode == 3) {
                    hideProgress();
                }
                break;
            }
            // Request 0 is RegistrationActivity from all three starters; any result other than
            // RESULT_OK leaves the user on this screen.
            case 0: {
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                    new PostLoginFlowHelper(this).startPostLoginFlow(startMainAfterLogin);
                }
                break;
            }
            // Request 1 is RegistrationBenefitsActivity; a cancel carrying "last_shown_screen"
            // only updates lastShownScreen.
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                    new PostLoginFlowHelper(this).startPostLoginFlow(startMainAfterLogin);
                } else if ((resultCode == Activity.RESULT_CANCELED) && (data != null) && (data.hasExtra("last_shown_screen"))) {
                    lastShownScreen = data.getStringExtra("last_shown_screen");
                }
                break;
            }
        }
    }

    @Override
    public void onRegistrationFinished() {
        loadUserData();
        WhatsNewConfiguration whatsNewConfiguration = ApplicationStatus.getInstance().getProjectConfiguration().getWhatsNewConfiguration();
        if (whatsNewConfiguration.getWhatsNewFeatures() != null && !whatsNewConfiguration.getWhatsNewFeatures().isEmpty() && !PostLoginFlowHelper.isUpgradeRequired(this)) {
            startActivityForResult(new Intent(this, RegistrationBenefitsActivity.class), 1);
        } else {
            new PostLoginFlowHelper(this).startPostLoginFlow(startMainAfterLogin);
            finish();
        }
    }

    @Override
    public void loginWithCredentials(String email, String password) {
        if (!IntentLauncher.isNetworkAvailable(BaseLoginActivity.this)) {
            showErrorMessage(getString(CommonResources.string.no_network));
        } else {
            // Reads the current setting, not the field copied in onCreate; the local variable
            // shadows that field.
            Boolean agbAccepted = user.agbAccepted.get();

            showProgress();

            // Drops any Facebook session and resets the stored token and expiry, so the email
            // login starts without Facebook credentials.
            SharingManager.getInstance(BaseLoginActivity.this).logout();
            user.fbAccessToken.restoreDefaultValue(true);
            user.fbAccessTokenExpirationTime.restoreDefaultValue(true);

            EmailLoginCallback callback = new EmailLoginCallback(this, WebService.LoginType.Dradatro, email, password, agbAccepted);

            WebService.loginUser(LoginRequests.createLoginUserRequest(email, password), null, callback);
        }
    }

    void setFirstViewAfterLogin(boolean firstViewAfterLogin) {
        ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().isFirstViewAfterLogin.set(true);
        // When true, also asks for the user's own profile with createMeRequest(0L);
        // MeResponseCallback handles the reply.
        if (firstViewAfterLogin) {
            WebService.getMe(LoginRequests.createMeRequest(0L), new MeResponseCallback(this));
        }
    }

    /**
     * The subclass hook runs first, then the post-login flow starts, then this activity finishes.
     */
    final void startMainActivity() {
        onLoginProcessFinished();
        new PostLoginFlowHelper(this).startPostLoginFlow(startMainAfterLogin);
        finish();
    }

    /**
     * Empty hook for subclasses, called just before the post-login flow starts.
     */
    protected void onLoginProcessFinished() {}

    /**
     * Ends a login whose reply has been stored: the post-login flow starts once, however many
     * callbacks report the end. Logging out drops the stored user.
     */
    static void setLoggedIn(final BaseLoginActivity activity, boolean loggedIn) {
        if (!loggedIn) {
            activity.user.resetUser();
            return;
        }
        // Moves the finish onto the main thread; after the first run finish() makes isFinishing
        // true, so later posts do nothing in onLoginFinished.
        activity.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.onLoginFinished();
            }
        });
    }

    final void onLoginFinished() {
        if (!isFinishing()) {
            startMainActivity();
        }
    }

    /**
     * Shows the login pages once the splash has been on screen for a moment.
     */
    void startLogin() {
        splashImage.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    static void transformChild(BaseLoginActivity activity, int position, float offset) {
        // Negative positions are dropped before reaching notifyPageScrolled.
        if (position >= 0) {
            activity.notifyPageScrolled(position, offset);
        }
    }

    /**
     * The stored Docomo token was refused, so the user signs in with Docomo again.
     */
    void onDocomoUnauthorized() {
        hideProgress();
        // loginWithDocomo checks the network again and shows progress again.
        loginWithDocomo();
    }

    @Override
    public void requestPasswordReset(String email) {
        // Without network only a toast appears; otherwise ForgotPasswordCallback receives the
        // reset reply.
        if (!IntentLauncher.isNetworkAvailable(BaseLoginActivity.this)) {
            showErrorMessage(getString(CommonResources.string.no_network));
        } else {
            showProgress();
            WebService.resetPassword(LoginRequests.createPasswordResetRequest(email), new ForgotPasswordCallback(this));
        }
    }

    @Override
    public void onBackPressed() {
        if (progressVisible) {
            // just hide the progress if it is visible
            hideProgress();
        } else if ((viewPager != null) && (pagerAdapter != null) && (viewPager.getCurrentItem() == pagerAdapter.getSocialPageIndex())) {
            // on the login form page -> return to the login page unless the form handles back itself
            if (!pagerAdapter.getSocialFragment().handleBackPressed()) {
                viewPager.setCurrentItem(pagerAdapter.getLoginPageIndex());
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The flag changes on the calling thread at once; runOnUiThread runs the view change
     * immediately when already on the UI thread, or posts it otherwise.
     */
    @Override
    public void showProgress() {
        progressVisible = true;
        runOnUiThread(new ShowProgressRunnable(this));
    }

    @Override
    public void hideProgress() {
        progressVisible = false;
        runOnUiThread(new HideProgressRunnable(this));
    }

    public void showErrorMessage(final String message) {
        // Callable from any thread; the toast is shown through runOnUiThread.
        runOnUiThread(new ShowToastRunnable(BaseLoginActivity.this, message));
    }

    final void showErrorDialog(final String headerText, final String message) {
        runOnUiThread(new ShowAlertDialogRunnable(this, headerText, message));
    }

    final void showLoginOptions(final String headerText, final String message, final String email, final String[] loginProviders) {
        int confirmActionButtonText = CommonResources.string.login;
        // The Facebook button text is used only for exactly one provider equal to "facebook" in
        // any case; {"facebook","google"} or an empty array keeps the generic login label.
        if (loginProviders.length == 1 && loginProviders[0].equalsIgnoreCase("facebook")) {
            confirmActionButtonText = CommonResources.string.sign_in_with_facebook;
        }
        runOnUiThread(new ShowConfirmDialogRunnable(this, headerText, message, confirmActionButtonText, loginProviders, email));
    }

    final void finishLoginFlow() {
        WhatsNewConfiguration whatsNewConfiguration = ApplicationStatus.getInstance().getProjectConfiguration().getWhatsNewConfiguration();

        // Tracking runs first on every path. If what's-new texts exist the user goes to the main
        // activity; otherwise registration opens in update-only mode and the progress is hidden.
        trackLoginType(this, user.loginType.get().intValue(), lastShownScreen);
        if (whatsNewConfiguration.getWhatsNewTexts() != null && whatsNewConfiguration.getWhatsNewTexts().size() != 0) {
            // just login
            startMainActivity();
        } else {
            // show a screen with more user data
            openRegistrationForUpdate();
            hideProgress();
        }
    }

    protected void trackLoginType(Context context, int loginType, String lastShownScreen) {
        AnalyticsTracker.getInstance().trackLoginType(context, loginType, lastShownScreen);
    }

    protected void trackLogin(Context context, int loginType, boolean isFirstDradatroLogin, String lastShownScreen, boolean hasFacebookMeUserPermissions) {
        AnalyticsTracker.getInstance().trackLogin(context, loginType, isFirstDradatroLogin, lastShownScreen, hasFacebookMeUserPermissions);
    }

    private void openRegistrationForUpdate() {
        // Update-only registration also uses request 0, so RESULT_OK finishes this activity and
        // starts the post-login flow.
        Intent intent = new Intent(this, RegistrationActivity.class);
        intent.putExtra("updateOnly", true);
        intent.putExtra("lastScreenShown", lastShownScreen);
        startActivityForResult(intent, 0);
    }

    void openRegistrationWithFacebook(RegisterUserRequest request, String pictureUrl) {
        Intent intent = new Intent(this, RegistrationActivity.class);
        intent.putExtra("lastScreenShown", lastShownScreen);
        // The prepared Facebook request and avatar URL are passed as extras; request 0 handles the
        // result.
        intent.putExtra("facebookRequest", request);
        intent.putExtra("avatarUrl", pictureUrl);
        startActivityForResult(intent, 0);
    }

    private void loadUserData() {
        // AppsMeCallback handles the reply.
        WebService.getAppsMe(LoginRequests.createAppsMeRequest(), new AppsMeCallback(this));
    }

    /**
     * Empty hook for subclasses.
     */
    protected void onFragmentShown(Fragment fragment, int position) {
    }

    /**
     * Checked in onCreate together with the "forceSkipLogin" extra; true sends the user to the
     * configured main activity.
     */
    protected abstract boolean shouldSkipLogin();

    /**
     * Empty hook for subclasses.
     */
    protected void onPageScrolledWithState(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void loginWithDocomo() {
        if (!IntentLauncher.isNetworkAvailable(BaseLoginActivity.this)) {
            showErrorMessage(getString(CommonResources.string.no_network));
        } else {
            showProgress();
            // Request 101: the outcome returns in onActivityResult as result 1, 2 or 3.
            startActivityForResult(new Intent(this, DocomoAuthActivity.class), 101);
        }
    }

    private void handleDocomoProfile(DocomoAuthActivity.Profile docomoProfile, String accessToken, String refreshToken) {
        // The profile and both tokens must be present. The login request carries the profile's
        // user id and the refresh token; the access token is only checked for presence.
        if (docomoProfile == null || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
            showDocomoConnectError(-1, null);
            hideProgress();
            return;
        }

        showProgress();
        WebService.loginV2(WebService.LoginType.Docomo, LoginRequests.createDocomoLoginRequest(this, docomoProfile.getUserId(), refreshToken), new DocomoLoginCallback(this, WebService.LoginType.Docomo, docomoProfile, refreshToken));
    }

    private void showDocomoConnectError(int errorCode, String errorMessage) {
        showErrorDialog(getString(CommonResources.string.docomo_connect_error_docomo_unreachable_title), getString(CommonResources.string.docomo_connect_error_docomo_unreachable_message));
    }
}
