/*
 * Hosts the main navigator screen and acts as the hub for the other screens. onCreate sets up the
 * action bar, resolves any forced Facebook re-login, starts a startup login through
 * NutritionUserHelper and queues a splash interstitial. onResume shows a queued interstitial once
 * and resets the two leave flags. The options menu opens the go-pro, settings and cross-promo
 * screens, and a category grid fragment slides over the navigator using the back stack. Login
 * failures lead either to a Facebook re-login prompt or to a credentials-changed notice, and both
 * are run through runOnUiThread.
 */
package com.dradatro.android.nutritionmyth.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.sharing.facebook.SharingManager;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.LoginManager;
import com.dradatro.android.common.util.AppLogger;
import com.dradatro.android.common.util.settings.Setting;
import com.dradatro.android.common.util.tracking.AnalyticsTracker;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.nutritionmyth.ads.InterstitialManager;
import com.dradatro.android.nutritionmyth.fragments.CategoryGridFragment;
import com.dradatro.android.nutritionmyth.fragments.NavigatorFragment;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.nutritionmyth.util.NetworkUtils;
import com.dradatro.android.nutritionmyth.util.NutritionUserHelper;
import com.dradatro.android.nutritionmyth.viewmodel.NutritionMythViewModel;
import com.dradatro.android.webservice.core.WebServiceCallback;

import java.util.concurrent.atomic.AtomicReference;

public class NavigatorActivity extends DradatroBaseFragmentActivity {

    /**
     * Static so any screen can queue an ad unit through setPendingInterstitial. It holds at most
     * one path, and a later call overwrites one that has not been shown yet. The next onResume
     * here shows it and clears it.
     */
    public static AtomicReference<String> pendingAdUnitPath = new AtomicReference<>();

    private NavigatorFragment navigatorFragment;
    /**
     * Created lazily on the first showCategoryGrid and reused afterwards. It may be null after
     * recreation, in which case closeCategoryGrid looks it up by tag.
     */
    private CategoryGridFragment categoryGridFragment;

    /**
     * set when the settings activity is opened
     */
    private boolean settingsOpened = false;

    /**
     * set when the user leaves the app
     */
    private boolean userLeftApp = false;

    /**
     * Used for the session refresh at startup and for logout on a login error; loginCallback is
     * built with this activity.
     */
    NutritionUserHelper loginHelper;
    WebServiceCallback loginCallback;

    Dialog loadingDialog;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_navigator);

        if (!getResources().getBoolean(R.bool.isTablet))
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ActionBar actionBar = getActionBar();

        // On screens of high density or lower, the logo is turned off in the action bar.
        if (getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_HIGH)
        {
            actionBar.setDisplayUseLogoEnabled(false);
        }

        actionBar.setHomeButtonEnabled(false);
        actionBar.setTitle(R.string.flavor_name);
        actionBar.setDisplayShowTitleEnabled(true);

        // The navigator fragment is declared in the layout, so it can only be found by id after
        // setContentView. onActivityResult uses it to reload statistics.
        this.navigatorFragment = (NavigatorFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragNavigator);

        loginHelper = new NutritionUserHelper();
        loginCallback = new NavigatorCallback(this);

        Setting<Boolean> sbForceFbLogin = NutritionMythViewModel.getInstance().getSettingsViewModel().getGeneralSettings().forceFacebookLogin;
        User u = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // The force flag is cleared first, so the forced logout and re-login happen only once even
        // if onCreate runs again.
        if (sbForceFbLogin.get()) {
            sbForceFbLogin.set(false);

            SharingManager smm = SharingManager.getInstance(this);
            smm.logout();

            // Only Facebook-login users are prompted to log in again and logged out through
            // LoginManager; other users just lose the stored Facebook token.
            if (u.isFacebookLogin()) {
                u.fbAccessToken.set(null);

                // Called from onCreate on the UI thread, so runOnUiThread runs the re-login
                // runnable immediately instead of posting it.
                this.showFacebookLogin();

                LoginManager acm = new LoginManager();
                acm.logout(this);
            } else {
                u.fbAccessToken.set(null);
            }
        }

        // Runs after the forced-login block, so it sees the user settings as that block left them.
        this.loginOnStartup();

        // Queued here and shown by showPendingInterstitial in the onResume that follows this
        // create.
        setPendingInterstitial("/YOUR_AD_NETWORK_CODE/Applications/Android/Android_NutritionQuiz/Android_NutritionQuiz_SplashScreen_BeforeSession");

        AnalyticsTracker.getInstance().trackScreen(this, "main");
    }

    /**
     * is called in cases like the user pressing the home key
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        userLeftApp = true;
    }

    public static void setPendingInterstitial(String adUnitPath)
    {
        pendingAdUnitPath.set(adUnitPath);
    }

    private void showPendingInterstitial()
    {
        // Each queued ad unit is shown once and then cleared.
        if(pendingAdUnitPath.get() != null)
        {
            InterstitialManager.instance.showInterstitial(this, pendingAdUnitPath.get());
            pendingAdUnitPath.set(null);
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();

        SharingManager smm = SharingManager.getInstance(this);
        smm.onResume(this);

        this.showPendingInterstitial();

        // Both flags are reset whenever the screen returns to the foreground; openSettings and
        // onUserLeaveHint set them again on the way out.
        this.settingsOpened = false;
        this.userLeftApp = false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Releases the project-wide resource handler when this activity is destroyed.
        ApplicationStatus.getInstance().getProjectConfiguration().getResourceHandler().release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_navigator, menu);

        boolean isPro = ApplicationStatus.getInstance().getProjectConfiguration().isProVersion();
        // The go-pro entry stays in the inflated menu but is hidden in the pro version.
        menu.findItem(R.id.menu_navigator_go_pro).setVisible(!isPro);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Up acts as back and consumes the event. The other handled cases break and then still
            // return the superclass result.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            case R.id.menu_navigator_go_pro:
                Intent launchIntent = new Intent(this.getApplicationContext(), GoProActivity.class);
                startActivity(launchIntent);
                break;
            case R.id.menu_navigator_settings:
                this.openSettings();
                break;
            case R.id.menu_navigator_cross_promo:
                Intent launchCpIntent = new Intent(this.getApplicationContext(), CrossPromoActivity.class);
                startActivity(launchCpIntent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        SharingManager smm = SharingManager.getInstance(this);
        smm.onActivityResult(this, requestCode, resultCode, data);

        // Request code 1 reloads the navigator fragment's statistics, whatever the result code.
        if (requestCode == 1)
        {
            navigatorFragment.reloadStatistics();
        }

        // Request code 0 returning RESULT_OK closes this activity as well.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK)
        {
            finish();
        }
    }

    /**
     * Shows grid with all available categories.
     */
    public void showCategoryGrid() {
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.enter_bottom, R.anim.exit_bottom, R.anim.enter_bottom, R.anim.exit_bottom);

        // The same fragment instance is reused on every show. addToBackStack lets back or
        // closeCategoryGrid pop it again, and the enter_bottom and exit_bottom animations are also
        // used for the pop.
        if (categoryGridFragment == null) {
            categoryGridFragment = CategoryGridFragment.newInstance();
        }

        fragmentTransaction.replace(R.id.vwCategoryGridContainer, categoryGridFragment, "categoryGridFragmentTag");
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.commit();
    }

    public void closeCategoryGrid() {
        // After recreation the field is empty while the fragment may still be in the manager, so
        // it is found by the tag used in showCategoryGrid.
        if (categoryGridFragment == null) {
            categoryGridFragment = (CategoryGridFragment) this.getSupportFragmentManager().findFragmentByTag("categoryGridFragmentTag");
        }

        // Back is pressed only while the grid is visible, so calling this with the grid closed
        // neither pops other entries nor finishes the activity.
        if (categoryGridFragment != null && categoryGridFragment.isVisible()) {
            onBackPressed();
        }
    }

    /**
     * The categories button of the navigator fragment.
     */
    public void onCategoriesClicked() {
        showCategoryGrid();
    }

    /**
     * A tap on the image header closes the category grid, back to the navigator.
     */
    public void onKenBurnsFinished() {
        closeCategoryGrid();
    }

    private void openSettings()
    {
        settingsOpened = true;
        Intent i = new Intent(this, SettingsActivity.class);
        startActivity(i);
    }

    FacebookLoginListener facebookLoginListener = new NavigatorFacebookLoginListener(this);
    /**
     * check for user status on social networks and inform him if something went wrong for
     * example: if the user provided wrong facebook credentials we need to ask him for new
     * ones
     * AND: login the account on the backend
     */
    private void loginOnStartup() {
        // Without a network the whole startup login is skipped and only a debug line is logged.
        if (!NetworkUtils.isOnline(this)) {
            AppLogger.debug("dradatro", "NavigatorActivity:onPostCreate - do not login user - no internet available");
        } else {
            final User u = (ViewModel.getInstance()).getSettingsViewModel().getUserSettings();

            // dradatro login
            if (u.isDradatroLogin()) {
                AppLogger.debug("dradatro", "NavigatorActivity:loginUserOnStartup - u.isDradatroLogin() - updateUser");
                // The two checks are independent, so a user who passes both runs refreshSession
                // twice with the same callback.
                if (loginHelper != null) {
                    loginHelper.refreshSession(this, loginCallback);
                }
            }

            // facebook login
            if (u.hasFacebookAccessToken()) {
                SharingManager smgr = SharingManager.getInstance(this);
                // With a token but no valid Facebook session, the user is asked to log in again
                // instead of refreshing.
                if (smgr.hasValidSession(this)) {
                    if (loginHelper != null) {
                        loginHelper.refreshSession(this, loginCallback);
                    }
                } else {
                    showFacebookLogin();
                }
            }
        }
    }

    private void showFacebookLogin() {
        this.runOnUiThread(new FacebookReloginRunnable(this));
    }

    /**
     * Facebook-login users get the re-login prompt; every other user is logged out and shown the
     * credentials-changed runnable.
     */
    final void handleLoginResult() {
        User u = NutritionMythViewModel.getInstance().getSettingsViewModel().getUserSettings();
        if (u.isFacebookLogin()) {
            showFacebookLogin();
        } else {
            showLoginError();
        }
    }

    private void showLoginError()
    {
        // Logs out through the helper first, then hands the notice to runOnUiThread, which posts
        // it when called off the UI thread.
        loginHelper.logout(this);
        this.runOnUiThread(new CredentialsChangedRunnable(this));
    }
}
