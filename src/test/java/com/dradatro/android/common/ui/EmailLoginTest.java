/*
 * Registers a random account through WebService, then logs in with it through the login screen's
 * form against StubServer. The test checks that the user ends logged in with the e-mail login type
 * and that the screen closes. Before the real submit, a four-character password sent with the
 * keyboard's Done action must be refused with the length error. The base-URL wiring is the same as
 * elsewhere: the StubServer URL is committed to the project preferences before WebServiceClient is
 * built.
 */
package com.dradatro.android.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.webservice.LoginRequests;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.common.webservice.WebServiceClient;
import com.dradatro.android.nutritionmyth.activities.NutritionQuizLoginActivity;
import com.dradatro.android.nutritionmyth.pro.R;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.core.WebServiceCallback;
import com.dradatro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * An e-mail login typed into the login screen's form, against the server stand-in, ends with the
 * user logged in and the login screen closed.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

    @Test
    public void emailLoginThroughTheFormLogsTheUserIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String preferences = ApplicationStatus.getInstance().getProjectConfiguration().getPreferencesName();
        // commit writes synchronously, so the URL is stored before the client on the next line is
        // built.
        app.getSharedPreferences(preferences, Context.MODE_PRIVATE).edit().putString("webservice_base_url", StubServer.start()).commit();
        new WebServiceClient(app, preferences);
        String email = UUID.randomUUID() + "@example.org";
        RegisterUserRequest request = new RegisterUserRequest();
        request.setEmail(email);
        request.setPassword("secret1");
        request.setUserData(new UserData());
        // onError leaves the latch alone, so a failed registration shows up as the await below
        // returning false after 10 seconds.
        final CountDownLatch registered = new CountDownLatch(1);
        WebService.registerUser(LoginRequests.createRegisterUserRequest(request), new WebServiceCallback() {
            public void onSuccess(int status, Object result) { registered.countDown(); }
            public void onError(int status, Exception e, String body) { }
        });
        assertTrue(registered.await(10, TimeUnit.SECONDS));

        NutritionQuizLoginActivity activity = Robolectric.buildActivity(NutritionQuizLoginActivity.class).setup().get();
        // Running 500 ms of looper time lets the screen's delayed start-up work finish before the
        // form is filled in.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ((EditText) activity.findViewById(R.id.fragment_login_form_email)).setText(email);
        EditText password = (EditText) activity.findViewById(R.id.fragment_login_form_password);
        // the keyboard's Done checks the form as the button does: a short password is refused
        password.setText("secr");
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // String.valueOf turns a missing error into the text null, so the comparison fails clearly
        // instead of throwing.
        assertEquals(activity.getString(R.string.passwords_length), String.valueOf(password.getError()));
        password.setText("secret1");
        activity.findViewById(R.id.fragment_login_form_submit).performClick();

        User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        // Polls up to 100 times at 100 ms, about ten seconds, running the looper each round; a
        // timeout is caught by the assertions below, not here.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(user.isUserLoggedIn());
        // intValue unboxes the login type, so a null type fails with an exception rather than a
        // mismatch.
        assertEquals(User.LOGIN_TYPE_DRADATRO, user.loginType.get().intValue());
        assertTrue(activity.isFinishing());
    }
}
