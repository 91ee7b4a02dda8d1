/*
 * Static factories that fill request objects from their arguments and wrap each one in a
 * JsonRequest. marshal returns the stored request, and unmarshal parses the reply with fromJson.
 * Several login factories share createLoginRequest, and every login flavour is parsed into
 * LoginV2Response, the only result LoginCallbackBase accepts. Error bodies also pass through
 * fromJson, so it returns null instead of throwing.
 */
package com.dradatro.android.common.util.webservice;

import android.content.Context;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityParameters;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;
import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.webservice.Marshaller;
import com.google.gson.Gson;

import java.io.File;

/**
 * Builds the web service requests: each factory returns a Marshaller that sends the request it was
 * given and parses the JSON reply into the response type.
 */
public class LoginRequests
{
    /**
     * Protected, so the class cannot be created from outside its package but can still be
     * subclassed.
     */
    protected LoginRequests()
    {
    }

    /**
     * Parses json into the given type; null for empty or unparsable input.
     */
    public static <T> T fromJson(String json, Class<T> type)
    {
        // An absent or empty body, which error replies often have, gives null without calling
        // Gson.
        if (json == null || json.length() == 0)
        {
            return null;
        }
        try
        {
            // Creates a new Gson on each call. Gson's parse exceptions are RuntimeExceptions, so
            // text such as "{" or an HTML error page ends in the catch. JSON fields the type lacks
            // are ignored, and fields the JSON lacks keep their defaults.
            return new Gson().fromJson(json, type);
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    /**
     * This compiles only because LoginV2Response is a subtype of LoginUserResponse, which
     * JsonRequest's Class<? extends Response> parameter requires.
     */
    public static Marshaller<LoginUserRequest, LoginUserResponse> createLoginRequest(String email, String password)
    {
        LoginUserRequest request = new LoginUserRequest();
        request.setEmail(email);
        request.setPassword(password);
        // The reply is read as a v2 login reply, so the login callbacks also get the user.
        return new JsonRequest<LoginUserRequest, LoginUserResponse>(request, LoginV2Response.class);
    }

    /**
     * Identical to createLoginRequest under another name.
     */
    public static Marshaller<LoginUserRequest, LoginUserResponse> createLoginUserRequest(String email, String password)
    {
        return createLoginRequest(email, password);
    }

    /**
     * Also identical to createLoginRequest.
     */
    public static Marshaller<LoginUserRequest, LoginUserResponse> createLoginRequestParams(String email, String password)
    {
        return createLoginRequest(email, password);
    }

    /**
     * A Docomo account logs in again with its id and token as the credentials.
     */
    public static Marshaller<LoginUserRequest, LoginUserResponse> createDocomoRequest(String docomoId, String token)
    {
        // The id goes into the email field and the token into the password field of an ordinary
        // email login.
        return createLoginRequest(docomoId, token);
    }

    public static Marshaller<LoginFacebookUserRequest, LoginUserResponse> createFacebookLoginRequest(String accessToken)
    {
        LoginFacebookUserRequest request = new LoginFacebookUserRequest();
        request.setAccessToken(accessToken);
        // Facebook logins are also parsed into LoginV2Response, so LoginCallbackBase gets the user
        // data for them too.
        return new JsonRequest<LoginFacebookUserRequest, LoginUserResponse>(request, LoginV2Response.class);
    }

    /**
     * Only the token and its type are set, and the user id stays unset, unlike in the
     * refresh-token login below.
     */
    public static Marshaller<LoginV2Request, LoginV2Response> createGoogleRequest(Context context, String token, String tokenType)
    {
        LoginV2Request request = new LoginV2Request();
        request.setToken(token);
        request.setTokenType(tokenType);
        return new JsonRequest<LoginV2Request, LoginV2Response>(request, LoginV2Response.class);
    }

    public static Marshaller<LoginV2Request, LoginV2Response> createDocomoLoginRequest(Context context, String userId, String refreshToken)
    {
        LoginV2Request request = new LoginV2Request();
        request.setUserId(userId);
        request.setToken(refreshToken);
        // The token type is fixed here, while createGoogleRequest takes it from the caller.
        request.setTokenType("refresh_token");
        return new JsonRequest<LoginV2Request, LoginV2Response>(request, LoginV2Response.class);
    }

    public static Marshaller<RegisterUserRequest, RegisterUserResponse> createRegisterUserRequest(RegisterUserRequest request)
    {
        // The caller builds the whole request, and it is wrapped as given.
        return new JsonRequest<RegisterUserRequest, RegisterUserResponse>(request, RegisterUserResponse.class);
    }

    public static Marshaller<CheckUserExistRequest, CheckUserExistResponse> createCheckUserExistsRequest(String email, long facebookId)
    {
        CheckUserExistRequest request = new CheckUserExistRequest();
        request.setEmail(email);
        // facebookId is a primitive long, so some value is always set on the request, 0 included.
        request.setFacebookId(facebookId);
        return new JsonRequest<CheckUserExistRequest, CheckUserExistResponse>(request, CheckUserExistResponse.class);
    }

    public static Marshaller<ResetPasswordRequest, Void> createPasswordResetRequest(String email)
    {
        ResetPasswordRequest request = new ResetPasswordRequest();
        request.setEmail(email);
        // The null response type makes unmarshal return null for any reply, in line with the Void
        // response.
        return new JsonRequest<ResetPasswordRequest, Void>(request, null);
    }

    public static Marshaller<MeRequest, MeResponse> createMeRequest(Long userId)
    {
        MeRequest request = new MeRequest();
        // userId is a boxed Long, so null may be passed and is stored as null.
        request.setUserId(userId);
        return new JsonRequest<MeRequest, MeResponse>(request, MeResponse.class);
    }

    public static Marshaller<Void, at.dradatro.server.comm.resources.data.apps.MeResponse> createAppsMeRequest()
    {
        // The request is null, so marshal returns null. The reply type is the apps MeResponse, a
        // different class from the user MeResponse imported above.
        return new JsonRequest<Void, at.dradatro.server.comm.resources.data.apps.MeResponse>(null, at.dradatro.server.comm.resources.data.apps.MeResponse.class);
    }

    public static Marshaller<UserData, Void> createUpdateUserRequest(UserData data)
    {
        // The user data object itself is the request, and no reply is parsed.
        return new JsonRequest<UserData, Void>(data, null);
    }

    public static Marshaller<UploadAvatarRequest, UploadAvatarResponse> createUploadAvatarRequest(File file)
    {
        UploadAvatarRequest request = new UploadAvatarRequest();
        request.setFile(file);
        // Only the File reference is stored; nothing is read from disk here.
        return new JsonRequest<UploadAvatarRequest, UploadAvatarResponse>(request, UploadAvatarResponse.class);
    }

    public static Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> createSocialMediaPostRequest(String message, String link)
    {
        SocialMediaPostActivityParameters parameters = new SocialMediaPostActivityParameters();
        parameters.setMessage(message);
        parameters.setLink(link);
        SocialMediaPostActivityRequest request = new SocialMediaPostActivityRequest();
        request.setParameters(parameters);
        // The message and link sit in a nested parameters object. TwitterPostCallback posts the
        // reply's message as the status.
        return new JsonRequest<SocialMediaPostActivityRequest, SocialMediaPostResponse>(request, SocialMediaPostResponse.class);
    }

    /**
     * Asks for a leaderboard slice: the ranks between the two given, or else the given number of
     * entries around the user.
     */
    public static Marshaller<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse> getLeaderboardRequest(int userId, Integer rankTo, Integer rankFrom, Integer aroundUser, Boolean friendsOnly, Boolean includeUser, String category, String subCategory, String timeFrame, String filter, String since)
    {
        LeaderboardStatisticsRequest request = new LeaderboardStatisticsRequest();
        request.setUserId(userId);
        // rankTo comes before rankFrom in the parameter list, so passing 10 then 1 asks for ranks
        // 1 to 10. Boxed arguments may be null, which leaves that field null.
        request.setRankTo(rankTo);
        request.setRankFrom(rankFrom);
        request.setAroundUser(aroundUser);
        request.setFriendsOnly(friendsOnly);
        request.setIncludeUser(includeUser);
        request.setCategory(category);
        request.setSubCategory(subCategory);
        request.setTimeFrame(timeFrame);
        request.setFilter(filter);
        request.setSince(since);
        return new JsonRequest<LeaderboardStatisticsRequest, LeaderboardStatisticsResponse>(request, LeaderboardStatisticsResponse.class);
    }

    /**
     * Sends the request it holds; a null response type reads no reply.
     */
    static final class JsonRequest<Request, Response> implements Marshaller<Request, Response>
    {
        /**
         * Fixed at construction, and the same object is returned from every marshal call.
         */
        final Request request;
        /**
         * May be null when no reply is parsed. A subtype of Response is allowed so that login
         * replies can be read as LoginV2Response.
         */
        final Class<? extends Response> responseType;

        JsonRequest(Request request, Class<? extends Response> responseType)
        {
            this.request = request;
            this.responseType = responseType;
        }

        @Override
        public Request marshal(Object... objects)
        {
            // The varargs are ignored and the stored request is returned, which is null for
            // createAppsMeRequest.
            return request;
        }

        @Override
        public Response unmarshal(String jsonString)
        {
            // Parsing goes through fromJson, so an empty or malformed reply gives null rather than
            // an exception.
            return responseType == null ? null : fromJson(jsonString, responseType);
        }
    }
}
