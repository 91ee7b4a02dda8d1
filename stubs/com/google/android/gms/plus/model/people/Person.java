// Stands in for the Google+ person model (sign-in service not rebuilt).
package com.google.android.gms.plus.model.people;

public interface Person {
	String getId();

	boolean hasImage();

	Image getImage();

	interface Image {
		String getUrl();
	}
}
