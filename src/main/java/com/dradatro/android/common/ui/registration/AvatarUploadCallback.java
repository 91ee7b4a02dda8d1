/*
 * Handles the reply to the avatar upload started by UserRegistrator. On success it stores the
 * server's avatar URL in the shared user settings, replacing the local file URL set before the
 * upload. Errors are ignored, so the local URL stays in place.
 */
package com.dradatro.android.common.ui.registration;

import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;

import com.dradatro.android.webservice.core.WebServiceCallback;

class AvatarUploadCallback implements WebServiceCallback {
	final UserRegistrator registration;

	AvatarUploadCallback(UserRegistrator registration) {
		this.registration = registration;
	}

	@Override
	public void onError(int resultCode, Exception e, String body) {
	}

	@Override
	public void onSuccess(int resultCode, Object response) {
		if (response != null && response instanceof UploadAvatarResponse) {
			UploadAvatarResponse uploadAvatarResponse = (UploadAvatarResponse) response;
			if (uploadAvatarResponse.getAvatarUrl() != null) {
				registration.user.avatarUrl.set(uploadAvatarResponse.getAvatarUrl());
			}
		}
	}
}
