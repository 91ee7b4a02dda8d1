/*
 * Drives a registration. The caller sets the request, an optional avatar path and a listener, then
 * calls register. RegisterCallback then calls completeRegistration, which stores the email and
 * password, uploads the avatar if the file exists, and fetches the profile through
 * FetchMeCallback, which reports onRegistered. The package-private fields user, listener and
 * activity are read by the callbacks.
 */
package com.dradatro.android.common.ui.registration;

import android.app.Activity;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.dradatro.android.common.util.webservice.LoginRequests;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.WebService;

import java.io.File;

public class UserRegistrator {

	/**
	 * The shared settings user, which RegisterCallback and AvatarUploadCallback write into.
	 */
	final User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

	private String avatarPath;
	private RegisterUserRequest registerUserRequest;

	RegistrationListener listener;
	Activity activity;

	public interface RegistrationListener {
		public void onRegistered();

		public void onRegistrationFailed(int errorCode);
	}

	public UserRegistrator(Activity activity) {
		this.activity = activity;
	}

	public void setRegisterUserRequest(RegisterUserRequest registerUserRequest) {
		this.registerUserRequest = registerUserRequest;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public void setListener(RegistrationListener listener) {
		this.listener = listener;
	}

	public void register() {
		if (registerUserRequest == null) {
			// The request must be set before calling register, and completeRegistration reads it
			// again later.
			throw new IllegalArgumentException("registerUserRequest must not be null!");
		}

		WebService.registerUser(LoginRequests.createRegisterUserRequest(registerUserRequest), new RegisterCallback(this));
	}

	private void clearAvatarCache() {
		// Removes any cached images under the current avatar URL, so the image shown is not a
		// stale cached copy.
		DiskCacheUtils.removeFromCache(this.user.avatarUrl.get(), ImageLoader.getInstance().getDiskCache());
		MemoryCacheUtils.removeFromCache(this.user.avatarUrl.get(), ImageLoader.getInstance().getMemoryCache());
	}

	final void completeRegistration() {

		user.email.set(registerUserRequest.getEmail());
		user.password.set(registerUserRequest.getPassword());

		if (this.avatarPath != null) {
			File avatarFile = new File(this.avatarPath);
			if (avatarFile.exists()) {
				// The local file URL is set first so the avatar can show before the upload
				// finishes; clearAvatarCache then uses this new URL.
				this.user.avatarUrl.set("file:///" + this.avatarPath);
				clearAvatarCache();
				uploadAvatar(avatarFile);
			}
		}

		// The profile fetch starts whether or not an avatar was uploaded, without waiting for the
		// upload to finish.
		WebService.getMe(LoginRequests.createMeRequest(0L), new FetchMeCallback(this));
	}

	private void uploadAvatar(File file) {
		// Uses the user id that RegisterCallback stored before it called completeRegistration.
		WebService.uploadAvatar(this.user.id.get(), LoginRequests.createUploadAvatarRequest(file), new AvatarUploadCallback(this));
	}

}
