// Stands in for the Docomo ID sign-in service (OAuth pages, token and profile calls); no Docomo server is reachable here.
package com.dradatro.android.common.docomo;

import android.net.Uri;

/**
 * The Docomo sign-in as the login screens use it: the redirect its page ends on, and the token and
 * profile calls. Without the service there is no page and every call answers "unavailable".
 */
public class DocomoAuth {

    public static final String REDIRECT_URL = "dradatro://docomo/callback";

    /** The HTTP status and body of one call. */
    public static class DocomoResponse {
        private final int code;
        private final String body;

        public DocomoResponse(int code, String body) {
            this.code = code;
            this.body = body;
        }

        public int getCode() {
            return code;
        }

        public String getBody() {
            return body;
        }
    }

    /** status 0: not the redirect, 1: signed in (code set), 2: cancelled or refused. */
    public static class CallbackResult {
        public int status;
        public String code;
    }

    public static CallbackResult parseCallback(String url) {
        CallbackResult result = new CallbackResult();
        if (url == null || !url.startsWith(REDIRECT_URL)) {
            return result;
        }
        Uri uri = Uri.parse(url);
        result.code = uri.getQueryParameter("code");
        result.status = result.code != null ? 1 : 2;
        return result;
    }

    public static DocomoResponse requestAccessToken(String code) {
        return new DocomoResponse(503, null);
    }

    public static DocomoResponse requestProfile(String accessToken) {
        return new DocomoResponse(503, null);
    }

    public static String getAccessToken(String body) {
        return null;
    }

    public static String getRefreshToken(String body) {
        return null;
    }

    public static String getAccountId(String body) {
        return null;
    }

    public static String getMailAddress(String body) {
        return null;
    }

    public static String getResponseErrorCode(String body) {
        return null;
    }
}
