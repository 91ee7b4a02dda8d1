/*
 * Plain holder of the profile fields, set once in the constructor and read back through getters.
 */
package com.dradatro.android.interfaces;

import java.util.Calendar;

/**
 * The Facebook profile of the logged-in user.
 */
public class FacebookMeResponse {
	private Long id;
	private String firstName;
	private String lastName;
	private String email;
	private String gender;
	/**
	 * The birthday is stored as a Calendar and handed out as the same object, so changes made to
	 * it through the getter are visible here too.
	 */
	private Calendar birthday;

	public FacebookMeResponse(Long id, String firstName, String lastName, String email, String gender, Calendar birthday) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.gender = gender;
		this.birthday = birthday;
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

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public Calendar getBirthday() {
		return birthday;
	}
}
