/*
 * Holds the contacts list given to it; the getter returns that same list.
 */
package com.dradatro.android.interfaces;

import java.util.List;

/**
 * The friends list answered by Facebook.
 */
public class FacebookFriends {
	private List<FacebookContact> contacts;

	public FacebookFriends(List<FacebookContact> contacts) {
		this.contacts = contacts;
	}

	public List<FacebookContact> getContacts() {
		return contacts;
	}
}
