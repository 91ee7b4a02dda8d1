/*
 * Static client for the web service: initialize stores app, device and URL settings in static
 * fields, and each call reads them. A call builds fresh signed headers with getHeaders, turns a
 * marshalled object into a JSON body and URL with buildRequest, and enqueues it on RequestQueue
 * with a response callback that parses the reply and reports to a WebServiceCallback. Stored login
 * credentials and the session token are static state shared with those callbacks, which clear or
 * replay them. initialize must run before any request, because headers, URLs and the auth token
 * all read fields it sets.
 */
package com.dradatro.android.webservice;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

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
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardCreateRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardStatisticsResponse;
import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dradatro.android.webservice.core.ResponseCallback;
import com.dradatro.android.webservice.core.WebServiceCallback;
import com.dradatro.android.webservice.core.SessionManager;
import com.dradatro.android.webservice.util.HexEncoder;
import com.dradatro.android.webservice.endpoints.ApiEndpoint;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebService {

    private static final Integer[] ids = {1, 2, 3};

    /**
     * Shared with SessionEndCallback, which resets it and sets it back to null when the request
     * queue stops.
     */
    static SessionManager sessionManager;

    /**
     * Formats X-Date and the date inside the auth token; initialize switches it to UTC.
     */
    private static final DateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
    private static final DateFormat dashDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public static WebServiceLogger webServiceLogger = null;
    private static boolean loggingEnabled = true;
    /**
     * Created lazily by getDigest and only used inside the synchronized hashSha1.
     */
    private static MessageDigest digest = null;

    /**
     * X-App-Info is sent only while this is true and infoHeaderHidden is false, so the defaults
     * leave it off.
     */
    private static boolean infoHeaderEnabled = false;
    private static boolean infoHeaderHidden = true;

    /**
     * These start empty and are filled by initialize; getHeaders and createAuthToken read them on
     * every request.
     */
    private static String appKey = "";
    private static String appSecret = "";
    private static String deviceToken = "";
    private static String deviceVendor = "";
    private static String deviceName = "";
    private static String deviceFirmware = "";
    private static String appVersion = "";
    private static String screenPixels = "";
    private static String[] carrierInfo = new String[0];

    private static String baseUrl = "";
    /**
     * Null means no X-Customization-Token header is sent.
     */
    private static String customizationToken = null;
    /**
     * Null means no session; setSessionToken maps an empty string to null as well.
     */
    private static String sessionToken = null;

    /**
     * Stored credentials that buildLoginRequest replays for a login; when both are null no login
     * request can be built.
     */
    static Marshaller<LoginUserRequest, LoginUserResponse> rtLoginRequest;
    static Marshaller<LoginFacebookUserRequest, LoginUserResponse> fbLoginRequest;

    private static final RequestQueue.QueueStoppedListener sessionEndListener = new SessionEndCallback();

    private static boolean initialized = false;
    private static boolean enabled = true;

    private static int counter = 0;

    private static AtomicBoolean loginInProgress = new AtomicBoolean(false);
    private static AtomicBoolean refreshInProgress = new AtomicBoolean(false);
    private static AtomicBoolean logoutInProgress = new AtomicBoolean(false);

    /**
     * Passes a null customization token, which leaves any token set earlier unchanged, because the
     * full overload only stores a non-null one.
     */
    public static void initialize(Context context,
                                  String baseUrl, String appSecret,
                                  Marshaller<LoginUserRequest, LoginUserResponse> rt,
                                  Marshaller<LoginFacebookUserRequest, LoginUserResponse> fb,
                                  String deviceVendor, String deviceName, String deviceFirmware, String[] carrierInfo,
                                  WebServiceLogger webServiceLogger, String screenPixels,
                                  String deviceToken) {

        initialize(context, baseUrl, appSecret, rt, fb, deviceVendor, deviceName, deviceFirmware, carrierInfo, null, webServiceLogger, screenPixels, deviceToken);

    }

    public static void initialize(Context context,
                                  String baseUrl, String appSecret,
                                  Marshaller<LoginUserRequest, LoginUserResponse> rt,
                                  Marshaller<LoginFacebookUserRequest, LoginUserResponse> fb,
                                  String deviceVendor, String deviceName, String deviceFirmware, String[] carrierInfo,
                                  String customizationToken, WebServiceLogger webServiceLogger, String screenPixels,
                                  String deviceToken) {

        // The queue is initialized first so that requests can be enqueued as soon as this returns.
        RequestQueue.initialize(context);

        // setup the api key (usually package name)
        try {
            // The app key defaults to the package name and is replaced below by the APP_KEY
            // metadata entry when the manifest has one.
            appKey = context.getApplicationInfo().packageName;
            appVersion = context.getPackageManager().getPackageInfo(appKey, PackageManager.GET_META_DATA).versionName;

            // The version name is cut at the first '@', e.g. "2.1.0@beta" becomes "2.1.0".
            if (appVersion.contains("@")) {

                int pos = appVersion.indexOf("@");
                appVersion = appVersion.substring(0, pos);

            }

            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String metaDataApiKey = metaData == null ? null : metaData.getString("APP_KEY");

            if (metaDataApiKey != null) {

                appKey = metaDataApiKey;

            }

            // The secret is stored inside the try, so if a package lookup above throws, it keeps
            // its earlier value and auth tokens are built with that value.
            WebService.appSecret = appSecret;

        }
        catch (IndexOutOfBoundsException exception) {

            Logger.error("WebService", "WebService, initWs, indexoutOfBoundsEx", exception);

        }
        catch (PackageManager.NameNotFoundException exception) {

            Logger.error("WebService", "WebService, initWs, nameNotFoundEx", exception);

        }

        // Check whether device token has been set
        if (deviceToken == null) {

            // Setup device token if we have permission to read phone IMEI
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                // A null token parameter leads to a read of the device id, and only when
                // READ_PHONE_STATE is granted. Without the permission the field keeps its earlier
                // value. An empty string parameter is stored as it is.
                WebService.deviceToken = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

            }

        }
        else {

            // Otherwise set the device token from the parameter
            WebService.deviceToken = deviceToken;

        }

        WebService.deviceVendor = deviceVendor;
        WebService.deviceName = deviceName;
        WebService.deviceFirmware = deviceFirmware;
        WebService.carrierInfo = carrierInfo;
        WebService.screenPixels = screenPixels;

        WebService.baseUrl = baseUrl;

        if (customizationToken != null) {

            WebService.customizationToken = customizationToken;

        }

        WebService.rtLoginRequest = rt;
        WebService.fbLoginRequest = fb;

        WebService.webServiceLogger = webServiceLogger;

        // Both formats use UTC, so X-Date and the auth token carry the same clock time whatever
        // the device time zone is.
        dotDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dashDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

    }

    /**
     * Builds a new table on each call, so callers can add content-type without affecting other
     * requests. One Date feeds both X-Date and X-Auth-Token, so the two always carry the same
     * second.
     */
    public static Hashtable<String, String> getHeaders() {

        Date date = new Date();
        Hashtable<String, String> header = new Hashtable<>();

        header.put("X-App-Key", appKey);
        header.put("X-App-Version", appVersion);
        header.put("X-Date", formatDate(date));
        header.put("X-Auth-Token", createAuthToken(date));
        header.put("X-Device-Vendor", deviceVendor);
        header.put("X-Device-Name", deviceName);
        header.put("X-Device-Firmware", deviceFirmware);
        header.put("X-Carrier", buildCarrier(carrierInfo));
        header.put("X-Screen-Pixels", screenPixels);
        // Language and country joined with a dash, e.g. "de" and "AT" give "de-AT".
        header.put("X-Locale", Locale.getDefault().getLanguage().toLowerCase(Locale.US) + "-" + Locale.getDefault().getCountry().toUpperCase(Locale.US));

        if (infoHeaderEnabled && !infoHeaderHidden) {

            header.put("X-App-Info", "Cr4cked");

        }

        // Hashtable rejects null values, so the optional headers are added only when set.
        if (deviceToken != null) {

            header.put("X-Device-Token", deviceToken);

        }

        if (customizationToken != null) {

            header.put("X-Customization-Token", customizationToken);

        }

        return header;

    }

    private static String getBaseUrl() {

        return baseUrl;

    }

    public static String formatDate(Date date) {

        // Null in gives null out; otherwise the output has the form "yyyy.MM.dd HH:mm:ss" in UTC.
        return date == null ? null : dotDateFormat.format(date);

    }

    public static String getSessionToken() {
        return sessionToken;
    }

    /**
     * Null and empty input both clear the session, so getSessionToken never returns an empty
     * string.
     */
    public static void setSessionToken(String sessionToken) {

        if (sessionToken == null || sessionToken.equals("")) {

            WebService.sessionToken = null;

        }
        else {

            WebService.sessionToken = sessionToken;

        }

    }

    private static String createAuthToken(Date date) {

        // Joins the values as "--key--secret--date--", e.g. key "k", secret "s" and a formatted
        // date D give "--k--s--D--". That string is then hashed to hex.
        String baseString = "--" + appKey + "--" + appSecret + "--" + formatDate(date) + "--";

        return hashSha1(baseString);

    }

    /**
     * Synchronized because one shared digest is reset, fed and finished in three steps, and
     * interleaved calls would mix their inputs. It returns an empty string when UTF-8 encoding
     * fails.
     */
    private synchronized static String hashSha1(String baseString) {

        byte[] bytes;
        String hashString = "";

        try {

            bytes = baseString.getBytes("UTF8");

            getDigest().reset();
            getDigest().update(bytes);

            hashString = HexEncoder.encode(getDigest().digest());

        }
        catch (UnsupportedEncodingException e) {

            Logger.error("WebService", "WebService::authToken, unsupportedEncodingEx", e);

        }

        return hashString;

    }

    /**
     * Does a registration call to webservice
     * @param userRequest user data to be sent to WS server
     * @param listener response listener for registration call
     */
    public static void registerUser(Marshaller<RegisterUserRequest, RegisterUserResponse> userRequest, WebServiceCallback listener) {

        // Returns without any callback when either argument is null.
        if (userRequest == null || listener == null) {

            return;

        }

        Hashtable<String, String> headers = getHeaders();
        headers.put("content-type", "application/json");

        // The same marshaller goes to RegisterUserCallback so the reply is unmarshalled into the
        // matching response type.
        RequestQueue.enqueue(
                buildRequest(userRequest.marshal(),
                        ApiEndpoint.register,
                        null,
                        "POST",
                        headers,
                        new RegisterUserCallback(userRequest, listener)));

    }

    /**
     * Does a login call to webservice
     * @param rt DradatroLoginRequest object
     * @param fb FacebookLoginRequest object
     * @param listener response listener for login call
     */
    public static void loginUser(Marshaller<LoginUserRequest, LoginUserResponse> rt,
                                 Marshaller<LoginFacebookUserRequest, LoginUserResponse> fb,
                                 WebServiceCallback listener) {

        // New credentials replace both stored ones, even when one of them is null, e.g. passing
        // only rt clears a stored fb. Passing null for both keeps what is stored.
        if (rt != null || fb != null) {

            rtLoginRequest = rt;
            fbLoginRequest = fb;

        }

        // Reports 402 when no credentials are stored; a session token alone builds no login.
        if (rtLoginRequest == null && fbLoginRequest == null) {

            listener.onError(402, null, "rt and fb login credentials are null!");

        }
        else {

            // At least one credential is stored here, so buildLoginRequest returns a request, not
            // null.
            RequestQueue.enqueue(buildLoginRequest(new LoginListener(listener)));

        }

    }

    public static void loginV2(LoginType loginType, Marshaller<LoginV2Request, LoginV2Response> userRequest,
                               WebServiceCallback listener) {

        // The login type picks the provider name that fills the single path parameter of the login
        // endpoint. Nothing is sent and no callback fires when userRequest or listener is null.
        if (userRequest != null && listener != null) {
            Hashtable<String, String> headers = getHeaders();
            headers.put("content-type", "application/json");
            RequestQueue.enqueue(buildRequest(userRequest.marshal(),
                    loginType.getEndpoint(), loginType.getProviderNames(), "POST", headers, new LoginV2Listener(userRequest, listener)));

        }

    }

    public static void getMe(Marshaller<MeRequest, MeResponse> request, WebServiceCallback listener) {
        Hashtable<String, String> headers = getHeaders();
        headers.put("content-type", "application/json");
        // Unlike most calls there is no null check, so request must be non-null.
        RequestQueue.enqueue(buildRequest(request.marshal(), ApiEndpoint.userMe, null, "POST", headers, new LoginMeListener(listener, request)));
    }

    /**
     * Dradatro credentials take precedence when both kinds are stored. Returns null when neither
     * is set.
     */
    static WebServiceRequest buildLoginRequest(ResponseCallback listener) {

        // -------------
        // RT Login Call
        // -------------

        WebServiceRequest request = null;
        boolean isRtRequest = rtLoginRequest != null;

        // Check if we have credentials for RT or FB Logins
        if (isRtRequest || fbLoginRequest != null) {

            // Build Request based on Credentials Type
            ApiEndpoint loginService;
            if (isRtRequest) {

                loginService = ApiEndpoint.login;

            }
            else {

                loginService = ApiEndpoint.loginFacebook;

            }

            Hashtable<String, String> headers = getHeaders();
            headers.put("content-type", "application/json");

            // The body is the marshalled object of whichever credential was chosen above.
            request = buildRequest(isRtRequest ? rtLoginRequest.marshal() : fbLoginRequest.marshal(), loginService, null, "POST", headers, listener);

        }

        return request;

    }

    public static void resetPassword(Marshaller<ResetPasswordRequest, Void> rpRequest, WebServiceCallback listener) {

        Hashtable<String, String> headers = getHeaders();
        headers.put("content-type", "application/json");

        // The reply goes to ResetPasswordListener, which reports to the caller's listener.
        RequestQueue.enqueue(
                buildRequest(rpRequest.marshal(),
                        ApiEndpoint.resetPassword,
                        null,
                        "POST",
                        headers,
                        new ResetPasswordListener(listener)));

    }

    /**
     * Without a session the call logs in first and hands the user data to LoginUploadCallback;
     * with no stored credentials either, the listener gets 402. With a session it posts directly,
     * with the user id as the path parameter.
     */
    public static void updateUser(Marshaller<UserData, Void> userRequest, WebServiceCallback listener) {

        if (userRequest == null) {

            return;

        }

        if (getSessionToken() == null && rtLoginRequest == null && fbLoginRequest == null) {

            listener.onError(402, null, "rt and fb login credentials are null!");

        }
        else if (getSessionToken() == null) {

            // The login response goes to LoginUploadCallback together with the user marshaller, so
            // the user data is sent after the login completes.
            RequestQueue.enqueue(
                    buildLoginRequest(new LoginUploadCallback(listener, userRequest))
            );

        }
        else {

            Hashtable<String, String> headers = getHeaders();
            headers.put("content-type", "application/json");

            // The id of the marshalled UserData fills the user endpoint's single path parameter.
            RequestQueue.enqueue(
                    buildRequest(userRequest.marshal(),
                            ApiEndpoint.user,
                            new String[] { String.valueOf(userRequest.marshal().getId()) },
                            "POST",
                            headers,
                            new UploadUserDataListener(listener))
            );

        }

    }

    public static boolean isLoginUrl(String url) {

        // Plain and Facebook logins are matched by path suffix. The v2 path is matched by
        // containment after its "{0}" placeholder is removed, so a URL for any provider matches.
        return url.endsWith(ApiEndpoint.login.getPath()) || url.endsWith(ApiEndpoint.loginFacebook.getPath()) || url.contains(ApiEndpoint.loginV2.getPath().replace("{0}", ""));

    }

    public static void logout(WebServiceCallback listener) {

        // A null body makes buildRequest send an empty string, so no content-type header is added.
        RequestQueue.enqueue(buildRequest(null, ApiEndpoint.logout, null, "POST", getHeaders(), new LogoutCallback(listener)));

    }

    public static void uploadAvatar(long userId, Marshaller<UploadAvatarRequest, UploadAvatarResponse> uploadAvatarRequest, WebServiceCallback listener) {

        Hashtable<String, String> headers = getHeaders();

        if (uploadAvatarRequest != null) {

            // The URL is built here because the request is a multipart file upload, not the JSON
            // body that buildRequest produces.
            String url = WebService.getBaseUrl() + ApiEndpoint.buildPath(ApiEndpoint.userAvatar, new String[]{ String.valueOf(userId) });
            Hashtable<String, String> formParams = new Hashtable<>();

            // The file from the marshalled request is sent as the "avatar" part with type
            // image/jpeg and no extra form fields. A null request sends nothing and fires no
            // callback.
            FileUploadRequest request = new FileUploadRequest(url, "avatar", "image/jpeg", headers, formParams, new UploadAvatarCallback(listener, uploadAvatarRequest), uploadAvatarRequest.marshal().getFile());

            RequestQueue.enqueue(request);

        }

    }

    /**
     * Central request builder. A null object gives an empty body. Gson is built with HTML escaping
     * off, so characters such as '<', '>', '=' and '&' stay literal in the JSON, where Gson would
     * escape them by default. The URL is the base URL plus the endpoint path with params filled
     * in.
     */
    static WebServiceRequest buildRequest(Object object, ApiEndpoint endpoint, String[] params, String method, Hashtable<String, String> headers, ResponseCallback listener) {

        String requestBody = "";

        if (object != null) {

            requestBody = new GsonBuilder()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(object);

        }

        String url = getBaseUrl() + ApiEndpoint.buildPath(endpoint, params);

        return new WebServiceRequest(url, method, headers, requestBody, listener);

    }

    /**
     * Returns null both for null or empty input and for a parse failure. The failure is logged, so
     * callers cannot tell an empty reply from a malformed one.
     */
    static <T> T fromJson(String json, Class<T> classOf) {

        T object = null;

        if (json != null && !json.equals("")) {

            try {

                Gson gson = new Gson();

                object = gson.fromJson(json, classOf);

            }
            catch (Exception e) {

                Logger.error("WebService", "registerUser::onSuccess::JsonSyntaxEx", e);

            }

        }

        return object;

    }

    /**
     * Passing null clears the stored credential; LogoutCallback does this for both kinds.
     */
    public static void setLoginUserRequest(Marshaller<LoginUserRequest, LoginUserResponse> rt) {

        rtLoginRequest = rt;

    }

    public static void setLoginFacebookUserRequest(Marshaller<LoginFacebookUserRequest, LoginUserResponse> fb) {

        fbLoginRequest = fb;

    }

    public static void checkUserExists(Marshaller<CheckUserExistRequest, CheckUserExistResponse> userRequest, WebServiceCallback listener) {

        if (userRequest != null) {

            Hashtable<String, String> headers = getHeaders();
            headers.put("content-type", "application/json");

            RequestQueue.enqueue(buildRequest(userRequest.marshal(), ApiEndpoint.checkUserExist, null, "POST", headers, new CheckUserExistsListener(userRequest, listener)));

        }

    }

    public static void setInfoHeaderEnabled(boolean enabled) {

        infoHeaderEnabled = enabled;

    }

    public static void setInfoHeaderHidden(boolean hidden) {

        infoHeaderHidden = hidden;

    }

    /**
     * Needs at least three entries, or the result is an empty string. Entry 0 is taken as it is
     * and entries 1 and 2 are added only when non-empty, e.g. {"Net","123","45"} gives
     * "Net;MCC=123;MNC=45" and {"Net","","45"} gives "Net;MNC=45".
     */
    private static String buildCarrier(String[] carrierInfo) {

        String carrier = "";

        if (carrierInfo != null && carrierInfo.length >= 3) {

            StringBuilder builder = new StringBuilder();

            builder.append(carrierInfo[0]);

            if (carrierInfo[1].length() > 0) {

                builder.append(";MCC=").append(carrierInfo[1]);

            }

            if (carrierInfo[2].length() > 0) {

                builder.append(";MNC=").append(carrierInfo[2]);

            }

            carrier = builder.toString();

        }

        return carrier;

    }

    public static void getAppsMe(Marshaller<Void, at.dradatro.server.comm.resources.data.apps.MeResponse> appSettingsRequest, WebServiceCallback listener) {

        if (appSettingsRequest != null) {

            Hashtable<String, String> headers = getHeaders();
            headers.put("content-type", "application/json");

            String url = getBaseUrl() + ApiEndpoint.buildPath(ApiEndpoint.appsMe, null);

            // A GET with a null body is built here directly instead of through buildRequest, which
            // always produces a string body.
            WebServiceRequest request = new WebServiceRequest(url, "GET", headers, null, new AppSettingsListener(appSettingsRequest, listener));
            RequestQueue.enqueue(request);

        }

    }

    public static void setCustomizationToken(String token) {

        customizationToken = token;

    }

    public static void setLoggingEnabled(boolean enabled) {

        loggingEnabled = enabled;

    }

    public static void postSocialMediaFacebook(String token, Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> request, WebServiceCallback callback) {
        // A missing or empty token sends nothing and fires no callback.
        if (request == null || token == null || token.length() == 0)
            return;
        // The token is not sent with this request; it goes to CreateFacebookPostListener for use
        // with the response.
        postSocialMedia(request, callback, ApiEndpoint.socialFacebookSportSessionV2, new CreateFacebookPostListener(callback, token));
    }

    public static void postSocialMediaParsed(Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> request, WebServiceCallback callback) {
        postSocialMedia(request, callback, ApiEndpoint.socialSportSessionV2, new ParsedResponseListener(callback, request));
    }

    public static void postSocialMediaSafeParsed(Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> request, WebServiceCallback callback) {
        postSocialMedia(request, callback, ApiEndpoint.socialSportSessionV2, new ParsedResponseListener(callback, request));
    }

    public static void postSocialMediaTwitter(Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> request, WebServiceCallback callback) {
        postSocialMedia(request, callback, ApiEndpoint.socialTwitterSportSessionV2, new ParsedResponseListener(callback, request));
    }

    public static void postSocialMediaGooglePlus(Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> request, WebServiceCallback callback) {
        postSocialMedia(request, callback, ApiEndpoint.socialGplusSportSessionV2, new ParsedResponseListener(callback, request));
    }

    private static void postSocialMedia(Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> request, WebServiceCallback callback, ApiEndpoint endpoint, ResponseCallback listener) {
        // A null request returns without firing the callback.
        if (request == null)
            return;
        Hashtable<String, String> headers = getHeaders();
        headers.put("content-type", "application/json");
        WebServiceRequest requestToSend = buildRequest(
                request.marshal(),
                endpoint,
                null,
                "POST",
                headers,
                listener
        );
        RequestQueue.enqueue(requestToSend);
    }

    /**
     * Expects JSON with a string "url" and an object "post", and appends the token and every post
     * entry as query parameters. For {"url":"U","post":{"message":"a b"}} and token T the result
     * is "U?access_token=T&message=a+b&format=json". Only the values are URL-encoded, not the keys
     * or the token, and the key order follows JSONObject's iteration. Any JSON error makes the
     * result null.
     */
    static String buildFacebookUrl(String facebookEntity, String token){
    	String fbUrl = null;
        try {
        	JSONObject json = new JSONObject(facebookEntity);
			
			StringBuilder uriString = new StringBuilder();
	    	uriString.append(json.getString("url")).append("?access_token=").append(token);
	    	
	    	JSONObject postObject = json.getJSONObject("post");
	    	Iterator<String> iterator = postObject.keys();
	    	while(iterator.hasNext()){
	    		String key = iterator.next();
	    		uriString.append("&"+key+"="+URLEncoder.encode(postObject.get(key).toString(), "UTF-8"));
	    	}
	    	uriString.append("&format=json");
	    	fbUrl = uriString.toString();
				
		} catch (JSONException | UnsupportedEncodingException ignored) {}
		
		return fbUrl;
    }
    
    public static void postToFacebook(String facebookEntity, String token, WebServiceCallback callback) {

        String uriString;
		try {
			// The outer JSON must hold the inner Facebook JSON as a string under "facebook".
			// Malformed input returns without firing the callback.
			JSONObject json = new JSONObject(facebookEntity);
			facebookEntity = json.getString("facebook");
			
			uriString = buildFacebookUrl(facebookEntity, token);
				
		}
		catch (JSONException e) { return; }
    	
		if (uriString == null || uriString.equals("")) {

            return ;
        }

        // Only a User-Agent header is sent, and none of the signed app headers from getHeaders are
        // added.
        Hashtable<String, String> headers = new Hashtable<>();
        headers.put("User-Agent","FBAndroidSDK.3.7.0");
        
        // The body is empty because buildFacebookUrl puts all data into the query string.
        final WebServiceRequest requestToSend = new WebServiceRequest(
                uriString,
                "POST",
                headers,
                "",
                new FacebookPostV2Callback(callback)
        );

        RequestQueue.enqueue(requestToSend);
    }
    
    public static void postToFacebookWithFile(String facebookEntity, String videoUri, String token, WebServiceCallback callback) {
    	
    	// A null path, or one that is not an existing regular file, falls back to a plain post
    	// without the file.
    	if (videoUri == null){
            postToFacebook(facebookEntity, token, callback);
            return ;
        }
    	
    	File videoFile = new File(videoUri);
    	 if (!videoFile.exists() || !videoFile.isFile()){
             postToFacebook(facebookEntity, token, callback);
             return ;
         }
    	
    	String uriString;
		try {
			JSONObject json = new JSONObject(facebookEntity);
			facebookEntity = json.getString("facebook");
			
			uriString = buildFacebookUrl(facebookEntity, token);
				
		}
		catch (JSONException e) { return; }
    	
    	if (uriString == null || uriString.equals("")) {

            return ;
            
        }
    	
    	FacebookPostV2Callback handler = new FacebookPostV2Callback(callback);
    	
    	Hashtable<String, String> headers = new Hashtable<>();
        headers.put("User-Agent","FBAndroidSDK.3.7.0");
        
        // The file is uploaded as the "source" part of a multipart request to the URL built from
        // the entity.
        FileUploadRequest request = new FileUploadRequest(uriString,
                "source",
                "multipart/form-data", 
                headers,
                new Hashtable<String, String>(),
                handler,
                new File(videoUri));
        
        RequestQueue.enqueue(request);
    	
    }
    
    /**
     * Sends a combined social media request to the given endpoint
     * @param endpoint endpoint of the combined social media api
     * @param combinedSocialMediaRequest request to be sent
     * @param listener response listener for request
     */
    public static void postCombinedSocialMedia(ApiEndpoint endpoint,
    								 Marshaller<CombinedSocialMediaRequest, CombinedSocialMediaPostResponse> combinedSocialMediaRequest,
    								 WebServiceCallback listener) {
        // Nothing is sent and no callback fires unless both the request and the listener are
        // non-null.
        if (combinedSocialMediaRequest != null && listener != null) {
        	Hashtable<String, String> headers = getHeaders();
            headers.put("content-type", "application/json");
            WebServiceRequest webServiceRequest = buildRequest(
                    combinedSocialMediaRequest.marshal(),
                    endpoint,
                    null,
                    "POST",
                    headers,
                    new ParsedResponseCallback(listener, combinedSocialMediaRequest));
            RequestQueue.enqueue(webServiceRequest);
        }
    }
    
    public static void getLeaderboardStatistics(Marshaller<LeaderboardStatisticsRequest,LeaderboardStatisticsResponse> statisticsRequest, String leaderboardAppKey, String statisticsType, WebServiceCallback listener) {
        if (statisticsRequest != null && listener != null) {
            Hashtable<String, String> headers = getHeaders();
            headers.put("content-type", "application/json");
            // leaderboardAppKey and statisticsType fill the path parameters, in that order.
            WebServiceRequest request = buildRequest(
                    statisticsRequest.marshal(),
                    ApiEndpoint.leaderboardStatistics,
                    new String[]{ leaderboardAppKey, statisticsType },
                    "POST",
                    headers,
                    new ParsedSuccessListener(listener,statisticsRequest));

            RequestQueue.enqueue(request);
        }
    }

    public static void createLeaderboard(Marshaller<LeaderboardCreateRequest, Void> leaderboardRequest, String leaderboardAppKey, WebServiceCallback listener) {
        if (leaderboardRequest != null && listener != null) {
            Hashtable<String, String> headers = getHeaders();
            headers.put("content-type", "application/json");
            // The leaderboard app key fills the single path parameter of the create endpoint.
            WebServiceRequest request = buildRequest(
                    leaderboardRequest.marshal(),
                    ApiEndpoint.leaderboardCreate,
                    new String[]{leaderboardAppKey},
                    "POST",
                    headers,
                    new ParsedSuccessListener(listener, leaderboardRequest));

            RequestQueue.enqueue(request);
        }
    }

    /**
     * Creates the shared digest on first use. If SHA1 is unavailable it stays null and a later
     * call tries again.
     */
    private static MessageDigest getDigest() {

        if (digest == null) {

            try {

                digest = MessageDigest.getInstance("SHA1");

            }
            catch (NoSuchAlgorithmException exception) {

                Logger.error("WebService", "webservice::static, noSuchAlgorithmEx", exception);

            }

        }

        return digest;

    }

    public static void setDeviceToken(String token) {

        deviceToken = token;

    }

    public static boolean isBaseUrl(String url) {

        // Uses containment, not a prefix test, so any URL that includes the base URL anywhere
        // matches.
        return baseUrl != null && url.contains(baseUrl);

    }

    /**
     * All levels do nothing while setLoggingEnabled(false) is in effect.
     */
    public static class Logger {

        public static void error(String tag, String message, Throwable e) {

            if (loggingEnabled) {

                Log.e(tag, message, e);

            }

        }

        public static void error(String tag, String message) {

            if (loggingEnabled) {

                Log.e(tag, message);

            }

        }

        public static void debug(String tag, String message) {

            if (loggingEnabled) {

                Log.d(tag, message);

            }

        }

        public static void info(String tag, String message) {

            if (loggingEnabled) {

                Log.i(tag, message);

            }

        }

    }

    public enum LoginType {

        Dradatro,
        Facebook,
        Google,
        Docomo;

        /**
         * Every login type uses the same v2 endpoint and differs only in the provider name filled
         * into its path.
         */
        private ApiEndpoint getEndpoint() {
            return ApiEndpoint.loginV2;
        }

        /**
         * Maps each constant to the provider name used as the path parameter, e.g. Google gives
         * "google_plus". The result always has one element.
         */
        private String[] getProviderNames() {
            String providerName = null;
            switch (this) {
                case Docomo:
                    providerName = "docomo";
                    break;
                case Facebook:
                    providerName = "facebook";
                    break;
                case Google:
                    providerName = "google_plus";
                    break;
                case Dradatro:
                    providerName = "dradatro";
                    break;
                default:
                    break;
            }
            return new String[] {providerName};
        }

    }

}
