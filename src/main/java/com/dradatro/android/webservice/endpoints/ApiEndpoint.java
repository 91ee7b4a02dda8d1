/*
 * Holds the server's relative API paths as shared constants and builds concrete paths by filling
 * numbered placeholders. Each constant wraps one template string, and buildPath substitutes "{0}",
 * "{1}" and so on by position from a string array. Templates without placeholders are returned as
 * they are. Nothing here adds a host or encodes values, so the result is only the path part and
 * argument text is inserted verbatim.
 */
package com.dradatro.android.webservice.endpoints;

public class ApiEndpoint {
    /**
     * Paths with no braces need no arguments; buildPath returns them unchanged whatever args are
     * passed.
     */
    public static final ApiEndpoint login = new ApiEndpoint("/auth/login");
    public static final ApiEndpoint loginFacebook = new ApiEndpoint("/auth/loginFb");
    /**
     * One placeholder, filled from args[0]; with args ["abc"] buildPath gives
     * "/auth/v2/login/abc".
     */
    public static final ApiEndpoint loginV2 = new ApiEndpoint("/auth/v2/login/{0}");
    public static final ApiEndpoint logout = new ApiEndpoint("/auth/logout");
    public static final ApiEndpoint register = new ApiEndpoint("/auth/register");
    public static final ApiEndpoint resetPassword = new ApiEndpoint("/auth/resetPassword");
    /**
     * With args ["42"] buildPath yields "/users/42"; with null or empty args the literal
     * "/users/{0}" comes back.
     */
    public static final ApiEndpoint user = new ApiEndpoint("/users/{0}");
    public static final ApiEndpoint userMe = new ApiEndpoint("/users/me");
    public static final ApiEndpoint appsMe = new ApiEndpoint("/apps/me");
    /**
     * The placeholder sits mid-path, so the text after it is kept: args ["7"] give
     * "/runsessions/7/additionalInfo".
     */
    public static final ApiEndpoint runSessionAdditionalInfo = new ApiEndpoint("/runsessions/{0}/additionalInfo");
    public static final ApiEndpoint assetUpload = new ApiEndpoint("/assets/upload");
    public static final ApiEndpoint runSessionUpload = new ApiEndpoint("/runsessions/upload");
    public static final ApiEndpoint runSessionUploadV2 = new ApiEndpoint("/runsessions/v2/upload");
    public static final ApiEndpoint runSessionHeartRate = new ApiEndpoint("/runsessions/{0}/heartrate");
    public static final ApiEndpoint runSessionUploadManual = new ApiEndpoint("/runsessions/uploadManual");
    public static final ApiEndpoint runSessionSyncList = new ApiEndpoint("/runsessions/synclist");
    public static final ApiEndpoint runSessionDetails = new ApiEndpoint("/runsessions/{0}/details");
    public static final ApiEndpoint runSessionDetailsV2 = new ApiEndpoint("/runsessions/v2/{0}/details");
    public static final ApiEndpoint promotionRedeemCode = new ApiEndpoint("/promotion/redeemCode");
    public static final ApiEndpoint appEventsReport = new ApiEndpoint("/appevents/report");
    public static final ApiEndpoint runSessionStart = new ApiEndpoint("/runsessions/startSession");
    public static final ApiEndpoint runSessionLiveLocation = new ApiEndpoint("/runsessions/{0}/live/location");
    public static final ApiEndpoint runSessionLiveLocationV2 = new ApiEndpoint("/runsessions/v2/{0}/live/location");
    public static final ApiEndpoint runSessionEnd = new ApiEndpoint("/runsessions/{0}/end");
    public static final ApiEndpoint settingsApps = new ApiEndpoint("/settings/apps");
    /**
     * The "0" in this path is plain text, not a placeholder, so buildPath leaves it alone.
     */
    public static final ApiEndpoint rbmcRankingsAll = new ApiEndpoint("/rbmc/statistics/rankings/0/all");
    public static final ApiEndpoint rbmcTrainingStatus = new ApiEndpoint("/rbmc/users/{0}/trainingStatus");
    public static final ApiEndpoint rbmcPrivacySettings = new ApiEndpoint("/rbmc/settings/privacy");
    public static final ApiEndpoint checkUserExist = new ApiEndpoint("/auth/checkUserExist");
    public static final ApiEndpoint facebookSportSession = new ApiEndpoint("/socialMedia/facebook/sportSession");
    public static final ApiEndpoint twitterSportSession = new ApiEndpoint("/socialMedia/twitter/sportSession");
    public static final ApiEndpoint facebookHrm = new ApiEndpoint("/socialMedia/facebook/hrm");
    public static final ApiEndpoint gplusSportSession = new ApiEndpoint("/socialMedia/gplus/sportSession");
    public static final ApiEndpoint gplusHrm = new ApiEndpoint("/socialMedia/gplus/hrm");
    public static final ApiEndpoint countLiveSessions = new ApiEndpoint("/livetracking/countLiveSessions");
    public static final ApiEndpoint countLiveSessionsBulk = new ApiEndpoint("/livetracking/countLiveSessionsBulk");
    public static final ApiEndpoint getLiveSessions = new ApiEndpoint("/livetracking/getLiveSessions");
    public static final ApiEndpoint getFriendsLiveSessions = new ApiEndpoint("/livetracking/getFriendsLiveSessions");
    public static final ApiEndpoint getAllLiveSessions = new ApiEndpoint("/livetracking/getAllLiveSessions");
    public static final ApiEndpoint getNearByLiveSessions = new ApiEndpoint("/livetracking/getNearByLiveSessions");
    public static final ApiEndpoint getFavoritesLiveSessions = new ApiEndpoint("/livetracking/getFavoritesLiveSessions");
    public static final ApiEndpoint liveSessionDetails = new ApiEndpoint("/livetracking/{0}/getLiveSessionDetails");
    public static final ApiEndpoint updateLiveSession = new ApiEndpoint("/livetracking/updateLiveSession");
    public static final ApiEndpoint sendCheering = new ApiEndpoint("/livetracking/sendCheering");
    public static final ApiEndpoint routesSync = new ApiEndpoint("/routes/sync");
    public static final ApiEndpoint routesSearch = new ApiEndpoint("/routes/search");
    public static final ApiEndpoint routeTrace = new ApiEndpoint("/routes/{0}/trace");
    public static final ApiEndpoint routeRatings = new ApiEndpoint("/routes/{0}/ratings");
    public static final ApiEndpoint routeFlag = new ApiEndpoint("/routes/{0}/flag");
    public static final ApiEndpoint routeUnflag = new ApiEndpoint("/routes/{0}/unflag");
    /**
     * The trailing slash is part of the stored path and is returned with it.
     */
    public static final ApiEndpoint gamificationSync = new ApiEndpoint("/users/gamification/sync/");
    public static final ApiEndpoint socialFacebookSportSessionV2 = new ApiEndpoint("/socialMedia/v2/sportSession/facebook");
    public static final ApiEndpoint socialTwitterSportSessionV2 = new ApiEndpoint("/socialMedia/v2/sportSession/twitter");
    public static final ApiEndpoint socialGplusSportSessionV2 = new ApiEndpoint("/socialMedia/v2/sportSession/gplus");
    public static final ApiEndpoint socialSportSessionV2 = new ApiEndpoint("/socialMedia/v2/sportSession");
    public static final ApiEndpoint socialRouteV2 = new ApiEndpoint("/socialMedia/v2/route");
    public static final ApiEndpoint socialTrainingPlanV2 = new ApiEndpoint("/socialMedia/v2/trainingPlan");
    public static final ApiEndpoint socialStatisticsV2 = new ApiEndpoint("/socialMedia/v2/statistics");
    public static final ApiEndpoint socialSleepEfficiencyV2 = new ApiEndpoint("/socialMedia/v2/sleepEfficiency");
    public static final ApiEndpoint mfpConnect = new ApiEndpoint("/ext/mfp/connect");
    public static final ApiEndpoint mfpDisconnect = new ApiEndpoint("/ext/mfp/disconnect");
    public static final ApiEndpoint userAvatar = new ApiEndpoint("/users/{0}/avatar");
    public static final ApiEndpoint userHeartRate = new ApiEndpoint("/users/{0}/heartrate");
    public static final ApiEndpoint heartRateSync = new ApiEndpoint("/users/heartrate/sync");
    /**
     * The placeholder follows a version segment: args ["9"] give "/users/v2/9/bodyMeasurements".
     */
    public static final ApiEndpoint bodyMeasurementsV2 = new ApiEndpoint("/users/v2/{0}/bodyMeasurements");
    public static final ApiEndpoint heartRateDelete = new ApiEndpoint("/users/heartrate/delete");
    public static final ApiEndpoint geolocationSearch = new ApiEndpoint("/geolocation/search");
    /**
     * Two placeholders: args ["a", "b"] become "/leaderboard/a/b/statistics"; with only ["a"] the
     * result keeps "{1}" as literal text.
     */
    public static final ApiEndpoint leaderboardStatistics = new ApiEndpoint("/leaderboard/{0}/{1}/statistics");
    public static final ApiEndpoint leaderboardLandingPage = new ApiEndpoint("/leaderboard/{0}/landingPage");
    public static final ApiEndpoint leaderboardCreate = new ApiEndpoint("/leaderboard/{0}/create");
    public static final ApiEndpoint leaderboardDestroy = new ApiEndpoint("/leaderboard/{0}/{1}/destroy");
    public static final ApiEndpoint runSessionSyncV2 = new ApiEndpoint("/runsessions/v2/sync");
    public static final ApiEndpoint runSessionSyncV3 = new ApiEndpoint("/runsessions/v3/sync");
    public static final ApiEndpoint purchaseStoryRun = new ApiEndpoint("/products/purchase/storyRun");
    public static final ApiEndpoint purchaseTrainingPlan = new ApiEndpoint("/products/purchase/trainingPlan");
    public static final ApiEndpoint trainingPlanCategories = new ApiEndpoint("/products/list/trainingplans/category");
    public static final ApiEndpoint userTrainingPlanDetails = new ApiEndpoint("/users/me/trainingplans/details");
    /**
     * A placeholder and the ".json" suffix sit in one template; args ["5"] give
     * "/training_plans/v1/users/5/training_plans.json".
     */
    public static final ApiEndpoint userTrainingPlans = new ApiEndpoint("/training_plans/v1/users/{0}/training_plans.json");
    public static final ApiEndpoint userTrainingPlan = new ApiEndpoint("/training_plans/v1/users/{0}/training_plans/{1}");
    /**
     * The digit inside the braces, not its position in the path, picks the argument; here args[0]
     * fills the segment after v2 and args[1] the last segment.
     */
    public static final ApiEndpoint userSportDevice = new ApiEndpoint("/users/v2/{0}/sportDevices/{1}");
    public static final ApiEndpoint purchases = new ApiEndpoint("/payment/v1/purchases.json");
    /**
     * Six placeholders, several inside the query string. buildPath fills "{0}" through "{5}" from
     * args[0] through args[5] without URL-encoding, so characters such as "&" or spaces in an
     * argument go into the query as is.
     */
    public static final ApiEndpoint compatibleFirmwares = new ApiEndpoint("/sportDevices/compatibleFirmwares/{0}-{1}?udid={2}&swVersion={3}&hwVersion={4}&fwVersion={5}");
    /**
     * The template set once in the constructor; there is no setter, so each instance keeps its
     * path.
     */
    private final String path;

    /**
     * Public, so callers can define endpoints beyond the constants; the path is stored exactly as
     * given.
     */
    public ApiEndpoint(String path) {
        this.path = path;
    }

    /**
     * Returns the raw template with its placeholders unfilled; buildPath is needed for a concrete
     * path.
     */
    public String getPath() {
        return this.path;
    }

    // Replaces each "{i}" placeholder in the path with args[i]
    public static String buildPath(ApiEndpoint endpoint, String[] args) {
        // Null or empty args return the template untouched, braces included.
        if (args == null || args.length == 0) {
            return endpoint.getPath();
        }
        String path;
        // Without any "{" there is nothing to replace, so the loop is skipped; the loop alone
        // would return the same string.
        if (endpoint.getPath().indexOf("{") < 0) {
            path = endpoint.getPath();
        } else {
            path = endpoint.getPath();
            // Each index i is looked up once, so only the first occurrence of "{i}" is replaced; a
            // template repeating "{0}" keeps its second copy.
            for (int i = 0; i < args.length; i++) {
                String placeholder = "{" + i + "}";
                int placeholderPosition = path.indexOf(placeholder);
                // Args whose placeholder is missing are skipped silently, so extra args leave the
                // path unchanged.
                if (placeholderPosition >= 0) {
                    // The text before the placeholder, the argument and the text after it are
                    // joined; a null argument becomes the text "null" through string
                    // concatenation.
                    path = path.substring(0, placeholderPosition) + args[i] + path.substring(placeholder.length() + placeholderPosition);
                }
            }
        }
        return path;
    }
}
