/*
 * Runs the app's WebService calls over the network against StubServer. Before each test the URL
 * from StubServer.start() is saved as webservice_base_url in the app's preferences, a new
 * WebServiceClient reads it, and the static session token is cleared. Answer turns the
 * asynchronous callbacks into a blocking wait. register() creates an account under a random
 * e-mail, so tests never share one. The tests cover a new login after a session expires, the
 * X-App-Key header without manifest meta-data, logout, and refusal without a session or
 * credentials.
 */
package com.dradatro.android.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.webservice.LoginRequests;
import com.dradatro.android.common.webservice.WebServiceClient;
import com.dradatro.android.webservice.core.WebServiceCallback;
import com.dradatro.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's web service client against the server stand-in on this machine: the app's own
 * WebServiceClient points WebService at the server through the base-URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceStubServerTest {

    /** Waits for the one answer a call gets. */
    static final class Answer implements WebServiceCallback {
        /**
         * Counts down once: the first callback releases await(). A later callback only overwrites
         * the fields, because countDown on zero does nothing.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * status is set by both callbacks; result only on success and body only on error, so the
         * other stays null.
         */
        int status;
        Object result;
        String body;

        @Override
        public void onSuccess(int statusCode, Object result) {
            this.status = statusCode;
            this.result = result;
            done.countDown();
        }

        @Override
        public void onError(int statusCode, Exception exception, String body) {
            this.status = statusCode;
            this.body = body;
            done.countDown();
        }

        /**
         * Fails after ten seconds without a callback instead of hanging. The latch makes fields
         * written on the callback thread visible here, and returning this lets a caller read
         * status or result in one expression.
         */
        Answer await() throws InterruptedException {
            assertTrue("no answer from the server", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    private String email;

    @Before
    public void pointAtServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String preferences = ApplicationStatus.getInstance().getProjectConfiguration().getPreferencesName();
        // commit() writes synchronously, so the base URL is stored before WebServiceClient is
        // built on the next line.
        app.getSharedPreferences(preferences, Context.MODE_PRIVATE).edit().putString("webservice_base_url", StubServer.start()).commit();
        // Built only for its effect on WebService, which the tests then call statically; the
        // instance is dropped.
        new WebServiceClient(app, preferences);
        // The token lives in WebService's static state and would otherwise carry over from an
        // earlier test.
        WebService.setSessionToken(null);
        // A random address for each test, so a registration never meets an account made by another
        // test or an earlier run on the same server.
        email = UUID.randomUUID() + "@example.org";
    }

    /**
     * Registers the test's e-mail with a fixed password and waits for the reply. On an error reply
     * result stays null, so the test stops with a NullPointerException at the token check.
     */
    private RegisterUserResponse register() throws Exception {
        RegisterUserRequest request = new RegisterUserRequest();
        request.setEmail(email);
        request.setPassword("secret1");
        UserData data = new UserData();
        data.setFirstName("Ann");
        request.setUserData(data);
        Answer answer = new Answer();
        WebService.registerUser(LoginRequests.createRegisterUserRequest(request), answer);
        RegisterUserResponse response = (RegisterUserResponse) answer.await().result;
        assertNotNull(response.getAccessToken());
        return response;
    }

    @Test
    public void expiredSessionLogsInAgainAndRerunsTheCall() throws Exception {
        // The account must exist before the stored credentials can log in.
        register();
        // These stored credentials are what loginUser(null, null, ...) uses; the expired session
        // below can be recovered only through them.
        WebService.setLoginUserRequest(LoginRequests.createLoginRequest(email, "secret1"));
        Answer login = new Answer();
        WebService.loginUser(null, null, login);
        String first = ((LoginV2Response) login.await().result).getAccessToken();
        WebService.setSessionToken(first);
        // Expires the token on the server, so the next getMe is refused and can succeed only after
        // a new login.
        StubServer.expireSessions();

        Answer me = new Answer();
        WebService.getMe(LoginRequests.createMeRequest(null), me);
        assertEquals(email, ((MeResponse) me.await().result).getEmail());
        // A different token after the call shows that a new login took place and the old session
        // was not accepted.
        assertNotEquals(first, WebService.getSessionToken());
    }

    @Test
    public void manifestWithoutMetaDataKeepsThePackageAsAppKey() {
        Context app = RuntimeEnvironment.getApplication();
        // Removes the application's meta-data from Robolectric's package info, so the client finds
        // no app key there and must fall back to the package name.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        // Built after the change, so it reads the altered package info.
        new WebServiceClient(app, ApplicationStatus.getInstance().getProjectConfiguration().getPreferencesName());
        assertEquals(app.getPackageName(), WebService.getHeaders().get("X-App-Key"));
    }

    @Test
    public void logoutTellsTheListener() throws Exception {
        // Logout needs a live session, taken from a fresh registration.
        WebService.setSessionToken(register().getAccessToken());
        Answer logout = new Answer();
        WebService.logout(logout);
        assertEquals(200, logout.await().status);
        // After the 200 reply the client holds no token.
        assertNull(WebService.getSessionToken());
    }

    @Test
    public void callWithoutSessionOrCredentialsIsRefused() throws Exception {
        // With both credential requests cleared and an unknown token, the client has nothing to
        // log in again with.
        WebService.setLoginUserRequest(null);
        WebService.setLoginFacebookUserRequest(null);
        WebService.setSessionToken("unknown");
        Answer me = new Answer();
        WebService.getMe(LoginRequests.createMeRequest(null), me);
        // 401: the unknown token is refused and no new login follows.
        assertEquals(401, me.await().status);
        Answer login = new Answer();
        WebService.loginUser(null, null, login);
        // A login without stored credentials gives 402, not the 401 of the refused session.
        assertEquals(402, login.await().status);

        // Without any token, updateUser gets the same 402 as the login without credentials.
        WebService.setSessionToken(null);
        Answer update = new Answer();
        WebService.updateUser(LoginRequests.createUpdateUserRequest(new UserData()), update);
        assertEquals(402, update.await().status);
    }
}
