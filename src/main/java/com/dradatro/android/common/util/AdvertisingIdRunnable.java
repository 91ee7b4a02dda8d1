/*
 * Looks up the device's advertising id and hands it to WebService as the device token, with null
 * if the lookup throws. The lookup blocks, and the Play services client will not run it on the
 * main thread, so this runnable belongs on a background thread.
 */
package com.dradatro.android.common.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.dradatro.android.common.util.AppLogger;
import com.dradatro.android.webservice.WebService;

public class AdvertisingIdRunnable implements Runnable {
    private Context context;
    private String tag;

    public AdvertisingIdRunnable(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    @Override
    public void run() {
        String advertisingId = null;
        try {
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            AppLogger.warn(tag, e.getMessage());
        }

        WebService.setDeviceToken(advertisingId);
    }
}
