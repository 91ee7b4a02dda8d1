// Stands in for Google Analytics' install-campaign receiver (analytics not rebuilt): keeps the campaign referrer on the device and sends nothing.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.getSharedPreferences("campaign", Context.MODE_PRIVATE).edit().putString("referrer", intent.getStringExtra("referrer")).apply();
	}
}
