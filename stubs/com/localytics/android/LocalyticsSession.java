// Stands in for the Localytics analytics SDK (tracking not rebuilt): records and sends nothing.
package com.localytics.android;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Map;

public class LocalyticsSession {
	public LocalyticsSession(Context context) {
	}

	public void open(List<String> customDimensions) {
	}

	public void upload() {
	}

	public void setCustomerId(String customerId) {
	}

	public void registerPush(String senderId) {
	}

	public void handlePushReceived(Intent intent) {
	}

	public void tagEvent(String event, Map<String, String> attributes, List<String> customDimensions) {
	}

	public void tagScreen(String screen) {
	}
}
