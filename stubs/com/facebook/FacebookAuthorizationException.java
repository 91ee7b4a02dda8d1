// Stands in for the Facebook SDK's authorization error.
package com.facebook;

/**
 * The real one extends FacebookException.
 */
public class FacebookAuthorizationException extends RuntimeException {
	public FacebookAuthorizationException(String message) {
		super(message);
	}
}
