/*
 * Sets up the shared WebService on construction and then acts as its logger. The constructor
 * gathers the base URL, the app secret from resources, the device maker, model and OS release,
 * carrier details and screen size, and passes this object in as the logger. Every log call then
 * goes to AppLogger, tagged with the preferences name.
 */
package com.dradatro.android.common.webservice;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dradatro.android.common.R;

import com.dradatro.android.common.util.AppLogger;
import com.dradatro.android.webservice.WebService;
import com.dradatro.android.webservice.WebServiceLogger;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The app's web service log: what the WebService reports goes to the log under the app's
 * preferences name.
 */
public class WebServiceClient implements WebServiceLogger {

    private final String tag;
    private DefaultHttpClient httpClient;

    public WebServiceClient(Context context, String preferencesName) {
        // The tag is set before initialize is handed this object, so any logging during
        // initialization already has its tag.
        this.tag = preferencesName;
        WebService.initialize(context, getBaseUrl(context, preferencesName), context.getString(R.string.webservice_app_secret), null, null,
                Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, getCarrierInfo(context), this, getScreenPixels(context), null);
    }

    /**
     * The server's address: the preference "webservice_base_url" when set, else the string
     * resource of that name.
     */
    static String getBaseUrl(Context context, String preferencesName) {
        // A saved preference wins over the resource, so the server address can change at run time
        // without a new build.
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getString("webservice_base_url", context.getString(R.string.webservice_base_url));
    }

    private static String[] getCarrierInfo(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service or a null operator value gives an empty string instead of
        // null.
        String operator = telephony == null || telephony.getNetworkOperator() == null ? "" : telephony.getNetworkOperator();
        // Example: operator "12345" splits into "123" and "45". A code of 3 characters or fewer
        // yields the name with two empty strings.
        String name = telephony == null || telephony.getNetworkOperatorName() == null ? "" : telephony.getNetworkOperatorName();
        // The operator code is the MCC (3 digits) followed by the MNC.
        return operator.length() > 3 ? new String[] { name, operator.substring(0, 3), operator.substring(3) } : new String[] { name, "", "" };
    }

    private static String getScreenPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width comes before height, in raw pixels, for example "1080x1920".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    @Override
    public void attachHttpClient(DefaultHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public void setHttpClient(DefaultHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public void debug(String message) {
        AppLogger.debug(tag, message);
    }

    @Override
    public void error(String message, Throwable throwable) {
        AppLogger.error(tag, message, throwable);
    }

    /**
     * Messages go straight to AppLogger, so nothing is held back to flush.
     */
    @Override
    public void flush() {
    }

    @Override
    public void info(String message) {
        AppLogger.info(tag, message);
    }

    @Override
    public void log(String message, KeyValuePair... pairs) {
        StringBuilder text = new StringBuilder(message);
        for (KeyValuePair pair : pairs) {
            // Each pair is appended through its toString after ", "; with no pairs the message is
            // logged as is. The whole line is logged at info level.
            text.append(", ").append(pair);
        }
        AppLogger.info(tag, text.toString());
    }
}
