// Stands in for the Localytics analytics SDK: keeps the session state and the tagged events in memory, sends nothing.
package com.localytics.android;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocalyticsSession {
	private final List<String> tagged = new ArrayList<String>();
	private boolean open;
	private String customerId;

	public LocalyticsSession(Context context) {
	}

	public void open(List<String> customDimensions) {
		open = true;
	}

	public void upload() {
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void registerPush(String senderId) {
	}

	public void handlePushReceived(Intent intent) {
	}

	public void tagEvent(String event, Map<String, String> attributes, List<String> customDimensions) {
		if (open) tagged.add(event);
	}

	public void tagScreen(String screen) {
		if (open) tagged.add(screen);
	}
}
