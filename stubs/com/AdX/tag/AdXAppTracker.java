// Stands in for the AdX install tracker (tracking service not rebuilt): receives and records nothing.
package com.AdX.tag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdXAppTracker extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
