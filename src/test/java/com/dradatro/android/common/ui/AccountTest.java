/*
 * Drives the account screens under Robolectric against StubServer and checks the outcome through
 * dialogs, toasts, activity results and the shared User settings. Every test first runs
 * pointAtServer, which commits the StubServer base URL to the project preferences and only then
 * builds a WebServiceClient. Tests that need an existing account call register, which blocks until
 * the server confirms. Login-screen tests go through startLogin and the tap helpers. Server
 * answers arrive on other threads, so outcomes are awaited with waitFor, which polls a condition
 * while draining the main looper.
 */
package com.dradatro.android.common.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.activities.DocomoAuthActivity;
import com.dradatro.android.common.ui.activities.RegistrationActivity;
import com.dradatro.android.common.ui.activities.RegistrationBenefitsActivity;
import com.dradatro.android.common.util.LoginManager;
import com.dradatro.android.common.util.UserDataStore;
import com.dradatro.android.common.util.webservice.LoginRequests;
import com.dradatro.android.common.viewmodel.GeneralSettings;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.common.webservice.WebServiceClient;
import com.dradatro.android.nutritionmyth.activities.NavigatorActivity;
import com.dradatro.android.nutritionmyth.LeaderboardTest;
import com.dradatro.android.nutritionmyth.activities.NutritionQuizLoginActivity;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.core.WebServiceCallback;
import com.dradatro.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The account screens against the server stand-in: registration with an avatar, profile completion,
 * password reset, the account-conflict dialog, the flow after a first sign-in, and the start-up
 * session checks.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Context app;
    /**
     * The user settings come from the ViewModel singleton, so they outlive a single test;
     * pointAtServer resets them so a login left by one test cannot leak into the next.
     */
    private User user;

    @Before
    public void pointAtServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String preferences = ApplicationStatus.getInstance().getProjectConfiguration().getPreferencesName();
        // commit writes synchronously, so the URL is stored before the next line builds the client
        // from the same preferences name.
        app.getSharedPreferences(preferences, Context.MODE_PRIVATE).edit().putString("webservice_base_url", StubServer.start()).commit();
        // The client is built only after the URL is committed; the object itself is not kept.
        new WebServiceClient(app, preferences);
        user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        user.resetUser();
    }

    @Test
    public void registrationWithAvatarLogsInAndUploadsTheAvatar() throws Exception {
        // Arbitrary bytes; only their round trip through the upload matters, and they are compared
        // byte for byte at the end.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 7, 8, 9};
        File avatar = File.createTempFile("avatar", ".jpg");
        Files.write(avatar.toPath(), picture);
        RegisterUserRequest request = new RegisterUserRequest();
        // A random address keeps every run from colliding with an account registered earlier.
        String email = UUID.randomUUID() + "@example.org";
        request.setEmail(email);
        request.setUserData(new UserData());
        // as the login screen opens it for a Facebook profile with its picture
        Intent intent = new Intent(app, RegistrationActivity.class).putExtra("facebookRequest", request).putExtra("avatarUrl", avatar.getPath());
        final RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        EditText emailView = find(activity.getWindow().getDecorView(), EditText.class);
        // a blank e-mail is refused with the registration error
        emailView.setText(" ");
        // find returns the first Button in a depth-first walk of the window, so this tap relies on
        // the submit button coming first in the tree.
        find(activity.getWindow().getDecorView(), Button.class).performClick();
        // The error dialog is awaited rather than read at once, because waitFor also gives the
        // main looper time to run posted work.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.error_registration_failed_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(user.isUserLoggedIn());
        emailView.setText(email);
        find(activity.getWindow().getDecorView(), Button.class).performClick();

        // Success counts only once the activity is finishing and the avatar URL starts with http;
        // the temp-file path passed in the intent never does, so this proves the upload answered.
        waitFor(() -> activity.isFinishing() && user.avatarUrl.get() != null && user.avatarUrl.get().startsWith("http"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(user.isUserLoggedIn());
        // Downloading from the returned URL and comparing against the written bytes shows that the
        // file content reached the server, not merely that a URL was set.
        try (InputStream in = new URL(user.avatarUrl.get()).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void profileCompletionSendsTheUserData() throws Exception {
        // The profile update needs a session, so the test first logs in through LeaderboardTest's
        // helper.
        LeaderboardTest.logIn();
        // as the login screen opens it after a first sign-in
        Intent intent = new Intent(app, RegistrationActivity.class).putExtra("updateOnly", true);
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        find(activity.getWindow().getDecorView(), Button.class).performClick();
        // The result is already RESULT_OK right after the click, before any server answer; the
        // request below checks what the server stored.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // the queue sends the update first, then this request
        final MeResponse[] me = new MeResponse[1];
        // The latch is counted down on error as well, so a failed request never hangs the test;
        // me[0] then stays null and the last line fails instead.
        final CountDownLatch fetched = new CountDownLatch(1);
        WebService.getMe(LoginRequests.createMeRequest(0L), new WebServiceCallback() {
            public void onSuccess(int status, Object result) { me[0] = (MeResponse) result; fetched.countDown(); }
            public void onError(int status, Exception e, String body) { fetched.countDown(); }
        });
        assertTrue(fetched.await(10, TimeUnit.SECONDS));
        // The flag is compared against Boolean.TRUE, so a null or false from getAgbAccepted both
        // fail.
        assertEquals(Boolean.TRUE, me[0].getAgbAccepted());
    }

    @Test
    public void passwordResetTellsWhetherTheEmailIsKnown() throws Exception {
        String email = register();
        NutritionQuizLoginActivity activity = startLogin();
        // requestPasswordReset resets the toasts first, so the toast read next always belongs to
        // this request.
        requestPasswordReset(activity, email);
        assertEquals(app.getString(R.string.forgot_password_email_successful), ShadowToast.getTextOfLatestToast());
        // Adding the nobody- prefix to a registered address gives an address that was never
        // registered.
        requestPasswordReset(activity, "nobody-" + email);
        assertEquals(app.getString(R.string.forgot_password_email_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void docomoSignInWithAnEmailOfAnotherAccountShowsTheConflictDialog() throws Exception {
        String email = register();
        // StubServer is given the docomo account id together with the e-mail of the account just
        // registered, so the sign-in below collides with that account.
        StubServer.setProviderEmail("docomo", "docomo-" + email, email);
        NutritionQuizLoginActivity activity = startLogin();
        signInWithDocomo(activity, "docomo-" + email, email);

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.user_already_exists, email), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the effects the button click posted take place before the form
        // is read.
        ShadowLooper.idleMainLooper();
        // After the dialog is confirmed, the e-mail form must hold the conflicting address and the
        // user must still be logged out.
        assertEquals(email, ((EditText) activity.findViewById(R.id.fragment_login_form_email)).getText().toString());
        assertFalse(user.isUserLoggedIn());
    }

    @Test
    public void firstDocomoSignInShowsTheBenefitsAndThenTheMainScreen() throws Exception {
        NutritionQuizLoginActivity activity = startLogin();
        // A fresh random account id and a null mail address make this a first sign-in with no
        // matching e-mail.
        signInWithDocomo(activity, "docomo-" + UUID.randomUUID(), null);

        // peek leaves the started intent in place, so the get on the next line returns the same
        // one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent benefits = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RegistrationBenefitsActivity.class.getName(), benefits.getComponent().getClassName());
        assertTrue(user.isUserLoggedIn());
        RegistrationBenefitsActivity benefitsActivity = Robolectric.buildActivity(RegistrationBenefitsActivity.class, benefits).setup().get();
        // The loop taps the first Button three times; after that the benefits screen must report
        // RESULT_OK.
        for (int page = 0; page < 3; page++) {
            find(benefitsActivity.getWindow().getDecorView(), Button.class).performClick();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(benefitsActivity).getResultCode());

        // The benefits result is handed back to the login activity by hand, which must then start
        // NavigatorActivity and finish itself.
        shadowOf(activity).receiveResult(benefits, Activity.RESULT_OK, null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigatorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachGoogleConsentAnswerRetriesTheTokenFetch() throws Exception {
        NutritionQuizLoginActivity activity = startLogin();
        activity.findViewById(R.id.fragment_login_google).performClick();
        // the user answers the consent screen twice; each answer fetches the token again
        for (int answer = 0; answer < 2; answer++) {
            // Without the reset, the second round would pass on the first round's toast.
            ShadowToast.reset();
            // onActivityResult is called directly with request code 9999 and RESULT_OK, and each
            // call must produce a new toast.
            activity.onActivityResult(9999, Activity.RESULT_OK, null);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        }
    }

    @Test
    public void forcedFacebookReloginOnStartUpClearsTheTokenOnce() {
        // A logged-in Facebook user with a stored token is the state the upgrade acts on.
        user.id.set(41L);
        user.loginType.set(User.LOGIN_TYPE_FACEBOOK);
        user.fbAccessToken.set("facebook-token");
        GeneralSettings settings = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
        // The upgrade from version 2 to 3 must set the flag that forces a new Facebook login.
        new com.dradatro.android.nutritionmyth.util.NutritionMythApplication().onVersionUpgrade(RuntimeEnvironment.getApplication(), 2, 3);
        assertTrue(settings.forceFacebookLogin.get());

        // Starting the main screen must act on the flag: the token is cleared, the flag goes back
        // to false and the user is logged out.
        Robolectric.buildActivity(NavigatorActivity.class).setup();
        assertNull(user.fbAccessToken.get());
        assertFalse(settings.forceFacebookLogin.get());
        assertFalse(user.isUserLoggedIn());
    }

    @Test
    public void refusedStoredLoginOnStartUpLogsTheUserOut() throws Exception {
        String email = register();
        user.id.set(42L);
        user.loginType.set(User.LOGIN_TYPE_DRADATRO);
        user.email.set(email);
        // The stored password differs from the one register used, and the access token is a value
        // set here, so the stored login is refused at start-up.
        user.password.set("changed-elsewhere");
        ViewModel.getInstance().getSettingsViewModel().getGeneralSettings().webserviceAccessToken.set("ended-session");

        Robolectric.buildActivity(NavigatorActivity.class).setup();
        // The refusal arrives from the server asynchronously, so logout is awaited; the e-mail
        // must be cleared along with it.
        waitFor(() -> !user.isUserLoggedIn());
        assertNull(user.email.get());
    }

    @Test
    public void sessionRefreshWithoutCallbackStoresTheUser() throws Exception {
        LeaderboardTest.logIn();
        // The private field me is read by reflection, and a non-null value shows that the
        // refreshed user was stored.
        Field me = UserDataStore.class.getDeclaredField("me");
        me.setAccessible(true);
        GeneralSettings settings = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
        // a Facebook user (no password) with a stored token: the user is only reloaded
        user.loginType.set(User.LOGIN_TYPE_FACEBOOK);
        user.password.set(null);
        user.fbAccessToken.set("facebook-token");
        settings.webserviceAccessToken.set("session");
        // A null callback is passed on purpose, because the test checks that the user is still
        // stored without one.
        new LoginManager().refreshSession(app, null);
        waitFor(() -> me.get(UserDataStore.getInstance()) != null);

        // an e-mail user without a token logs in again
        UserDataStore.getInstance().clear();
        user.loginType.set(User.LOGIN_TYPE_DRADATRO);
        user.password.set("secret1");
        settings.webserviceAccessToken.restoreDefaultValue(true);
        new LoginManager().refreshSession(app, null);
        waitFor(() -> me.get(UserDataStore.getInstance()) != null);
    }

    /**
     * Registers a random account with the password secret1 directly through WebService and returns
     * its e-mail. onError does nothing, so a failed registration shows up as the await returning
     * false after 10 seconds.
     */
    private String register() throws Exception {
        RegisterUserRequest request = new RegisterUserRequest();
        request.setEmail(UUID.randomUUID() + "@example.org");
        request.setPassword("secret1");
        request.setUserData(new UserData());
        final CountDownLatch registered = new CountDownLatch(1);
        WebService.registerUser(LoginRequests.createRegisterUserRequest(request), new WebServiceCallback() {
            public void onSuccess(int status, Object result) { registered.countDown(); }
            public void onError(int status, Exception e, String body) { }
        });
        assertTrue(registered.await(10, TimeUnit.SECONDS));
        return request.getEmail();
    }

    private NutritionQuizLoginActivity startLogin() {
        NutritionQuizLoginActivity activity = Robolectric.buildActivity(NutritionQuizLoginActivity.class).setup().get();
        // Running 500 ms of looper time lets the login screen's delayed start-up work finish
        // before a test taps it.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return activity;
    }

    /**
     * Opens the forgot-password form, enters the address, submits, and waits until a toast
     * appears.
     */
    private void requestPasswordReset(NutritionQuizLoginActivity activity, String email) throws Exception {
        ShadowToast.reset();
        activity.findViewById(R.id.fragment_login_form_forgot_password).performClick();
        // The looper is run so the form has switched before the e-mail field is filled in.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.fragment_login_form_email)).setText(email);
        activity.findViewById(R.id.fragment_login_form_submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Taps Docomo and answers as the Docomo sign-in page does once the user signed in. */
    private void signInWithDocomo(NutritionQuizLoginActivity activity, String accountId, String mailAddress) throws Exception {
        activity.findViewById(R.id.fragment_login_docomo).performClick();
        // The Docomo tap must start DocomoAuthActivity for a result, and its intent is reused
        // below to return the answer.
        Intent docomo = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DocomoAuthActivity.class.getName(), docomo.getComponent().getClassName());
        // The profile's fields are set by reflection on their declared names, so renaming them
        // makes getDeclaredField throw NoSuchFieldException.
        DocomoAuthActivity.Profile profile = new DocomoAuthActivity.Profile();
        set(profile, "accountId", accountId);
        set(profile, "mailAddress", mailAddress);
        // The answer is sent with result code 1, which is Activity.RESULT_FIRST_USER rather than
        // RESULT_OK, and carries the profile and both tokens as extras.
        shadowOf(activity).receiveResult(docomo, 1, new Intent().putExtra("docomoProfile", profile)
                .putExtra("accessToken", "docomo-access").putExtra("refreshToken", "docomo-refresh"));
    }

    private static void set(Object target, String field, Object value) throws Exception {
        // getDeclaredField looks only at the target's own class, not its superclasses.
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Checks up to 100 times, sleeping 100 ms and running the main looper between checks, so a
     * condition has about ten seconds. For example, a condition that becomes true on the third
     * check costs two rounds. The final assertTrue turns a timeout into a failure instead of a
     * silent return.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    /**
     * Walks the view tree depth first in child order, checks the root itself first, and returns
     * the first match of the type, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
