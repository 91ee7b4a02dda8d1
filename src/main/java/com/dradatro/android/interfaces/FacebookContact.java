/*
 * Value object for a Facebook friend: id and names through getters, and the device list as a
 * public field.
 */
package com.dradatro.android.interfaces;

import java.util.List;

/**
 * A Facebook friend with the devices the app knows for them.
 */
public class FacebookContact {
	private Long id;
	private String firstName;
	private String lastName;
	/**
	 * Public and not copied, so whoever holds the contact can replace or change the list.
	 */
	public List<String> devices;

	public FacebookContact(Long id, String firstName, String lastName, List<String> devices) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.devices = devices;
	}

	public Long getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}
}
