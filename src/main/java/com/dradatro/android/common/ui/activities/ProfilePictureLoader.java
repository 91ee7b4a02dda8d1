/*
 * Starts loading the Facebook profile picture for a pending registration. The request and
 * registrator held here are completed by ProfilePictureLoadingListener once the image loads, fails
 * or is cancelled.
 */
package com.dradatro.android.common.ui.activities;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradatro.android.common.ui.registration.UserRegistrator;

class ProfilePictureLoader implements Runnable {
    final RegisterUserRequest request;
    final UserRegistrator registrator;
    final BaseLoginActivity activity;

    ProfilePictureLoader(BaseLoginActivity baseLoginActivity, RegisterUserRequest registerUserRequest, UserRegistrator userRegistrator) {
        this.activity = baseLoginActivity;
        this.request = registerUserRequest;
        this.registrator = userRegistrator;
    }

    @Override
    public void run() {
        // The picture address is built from the Facebook id in facebookMeResponse, which must be
        // set before this runs.
        ImageLoader.getInstance().loadImage(String.format("http://graph.facebook.com/%s/picture?width=800&height=800", this.activity.facebookMeResponse.getId()), new ProfilePictureLoadingListener(this));
    }
}
