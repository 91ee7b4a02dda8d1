package com.dradatro.android.webservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsData;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.webservice.LoginRequests;
import com.dradatro.android.common.webservice.WebServiceClient;
import com.dradatro.android.nutritionmyth.social.SocialPostRequests;
import com.dradatro.android.webservice.core.ResponseCallback2;
import com.dradatro.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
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
    static final class Answer implements ResponseCallback2 {
        final CountDownLatch done = new CountDownLatch(1);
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
        app.getSharedPreferences(preferences, Context.MODE_PRIVATE).edit().putString("webservice_base_url", StubServer.start()).commit();
        new WebServiceClient(app, preferences);
        WebService.setSessionToken(null);
        email = UUID.randomUUID() + "@example.org";
    }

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
    public void registrationLoginAndLeaderboardGoToTheServerAndBack() throws Exception {
        long userId = register().getUserId();

        Answer login = new Answer();
        WebService.loginUser(LoginRequests.createLoginRequest(email, "secret1"), null, login);
        LoginV2Response session = (LoginV2Response) login.await().result;
        assertEquals(Long.valueOf(userId), session.getMe().getId());
        WebService.setSessionToken(session.getAccessToken());

        String appKey = "board-" + userId;
        Answer created = new Answer();
        WebService.createLeaderboard(SocialPostRequests.createLeaderboardPost(true, 1400, 42L, 7, 3, 1, 2, 2100, true), appKey, created);
        assertEquals(200, created.await().status);

        Answer statistics = new Answer();
        WebService.getLeaderboardStatistics(LoginRequests.getLeaderboardRequest((int) userId, null, null, 1, null, null, null, null, null, null, null), appKey, "score", statistics);
        LeaderboardStatisticsData own = ((LeaderboardStatisticsResponse) statistics.await().result).getEntries().get(0);
        assertEquals(userId, own.getUserId().longValue());
        assertEquals(1400, own.getScore().intValue());
        assertEquals(7, own.getEntryData().getCorrect().intValue());
        assertEquals(2100, own.getEntryData().getOverallPoints().intValue());
        assertEquals("Ann", own.getName());
    }

    @Test
    public void appSettingsComeByGetAndGrantNoPromotion() throws Exception {
        Answer answer = new Answer();
        WebService.getAppsMe(LoginRequests.createAppsMeRequest(), answer);
        at.dradatro.server.comm.resources.data.apps.MeResponse settings = (at.dradatro.server.comm.resources.data.apps.MeResponse) answer.await().result;
        assertNull(settings.getPromotion());
    }

    @Test
    public void avatarIsUploadedAsMultipart() throws Exception {
        RegisterUserResponse user = register();
        WebService.setSessionToken(user.getAccessToken());
        File file = File.createTempFile("avatar", ".jpg");
        byte[] picture = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, '\r', '\n', 4 };
        Files.write(file.toPath(), picture);

        Answer answer = new Answer();
        WebService.uploadAvatar(user.getUserId(), LoginRequests.createUploadAvatarRequest(file), answer);
        String avatarUrl = ((UploadAvatarResponse) answer.await().result).getAvatarUrl();

        try (InputStream in = new URL(avatarUrl).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
            assertArrayEquals(picture, out.toByteArray());
        }
    }

    @Test
    public void expiredSessionLogsInAgainAndRerunsTheCall() throws Exception {
        register();
        WebService.setLoginUserRequest(LoginRequests.createLoginRequest(email, "secret1"));
        Answer login = new Answer();
        WebService.loginUser(null, null, login);
        String first = ((LoginV2Response) login.await().result).getAccessToken();
        WebService.setSessionToken(first);
        StubServer.expireSessions();

        Answer me = new Answer();
        WebService.getMe(LoginRequests.createMeRequest(null), me);
        assertEquals(email, ((MeResponse) me.await().result).getEmail());
        assertNotEquals(first, WebService.getSessionToken());
    }

    @Test
    public void callWithoutSessionOrCredentialsGets401() throws Exception {
        WebService.setLoginUserRequest(null);
        WebService.setLoginFacebookUserRequest(null);
        WebService.setSessionToken("unknown");
        Answer me = new Answer();
        WebService.getMe(LoginRequests.createMeRequest(null), me);
        assertEquals(401, me.await().status);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        register();
        Answer login = new Answer();
        WebService.loginUser(LoginRequests.createLoginRequest(email, "wrong"), null, login);
        assertEquals(402, login.await().status);
        assertNull(login.result);
    }
}
