/*
 * Ends the Facebook registration flow after the profile picture download. Every outcome goes
 * through finishWithPicture, with the cached file path on success and null otherwise, so
 * registration continues even without a picture.
 */
package com.dradatro.android.common.ui.activities;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

class ProfilePictureLoadingListener implements ImageLoadingListener {
    final ProfilePictureLoader parent;

    ProfilePictureLoadingListener(ProfilePictureLoader profilePictureLoader) {
        this.parent = profilePictureLoader;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        finishWithPicture(null);
    }

    private void finishWithPicture(String avatarPath) {
        // If the Facebook data lacks an email or a birthday, registration can't finish
        // automatically. Whatever is known is copied into the request, and the registration screen
        // opens with the avatar path. For example, an email with a null birthday sets only the
        // email before the screen opens.
        if (TextUtils.isEmpty(this.parent.activity.facebookMeResponse.getEmail()) || this.parent.activity.facebookMeResponse.getBirthday() == null) {
            this.parent.activity.hideProgress();
            if (!TextUtils.isEmpty(this.parent.activity.facebookMeResponse.getEmail())) {
                this.parent.request.setEmail(this.parent.activity.facebookMeResponse.getEmail());
            }
            if (this.parent.activity.facebookMeResponse.getBirthday() != null) {
                // The birthday is stored in the request as epoch milliseconds.
                this.parent.request.getUserData().setBirthday(this.parent.activity.facebookMeResponse.getBirthday().getTimeInMillis());
            }
            this.parent.activity.openRegistrationWithFacebook(this.parent.request, avatarPath);
            return;
        }
        // With both an email and a birthday, registration runs directly through the registrator,
        // and progress is not hidden here.
        this.parent.registrator.setAvatarPath(avatarPath);
        this.parent.request.setEmail(this.parent.activity.facebookMeResponse.getEmail());
        this.parent.registrator.setRegisterUserRequest(this.parent.request);
        this.parent.registrator.register();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The path is taken from the disk cache rather than the bitmap; a missing or deleted cache
        // file yields null, the same as a failure.
        File cachedFile = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
        finishWithPicture((cachedFile == null || !cachedFile.exists()) ? null : cachedFile.getAbsolutePath());
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        finishWithPicture(null);
    }
}
