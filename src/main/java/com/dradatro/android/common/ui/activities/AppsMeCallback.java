/*
 * Turns the app-level MeResponse from the server into queued user messages. Each notification
 * becomes either a text message built from downloaded HTML, or a message with an icon and an
 * action link. A promotion attached to the response is stored in the project configuration and
 * queued as a welcome message. Errors are only logged. The login activity is held so the HTML
 * loader has a context.
 */
package com.dradatro.android.common.ui.activities;

import android.graphics.drawable.Drawable;
import android.util.Log;

import at.dradatro.server.comm.resources.data.apps.MeResponse;
import at.dradatro.server.comm.resources.data.notifications.Notification;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.IntentLauncher;
import com.dradatro.android.common.util.MessageQueue;
import com.dradatro.android.webservice.core.WebServiceCallback;

import java.util.List;

class AppsMeCallback implements WebServiceCallback {
    final BaseLoginActivity activity;

    AppsMeCallback(BaseLoginActivity baseLoginActivity) {
        this.activity = baseLoginActivity;
    }

    @Override
    public void onSuccess(int statusCode, Object response) {
        Log.d(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(), "BaseLoginActivity::getAppsMe, onSuccess");
        // A null response or any other response type is ignored without a message.
        if (response != null && (response instanceof MeResponse)) {
            List<Notification> notifications = ((MeResponse) response).getNotifications();
            if (notifications != null) {
                Log.d(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(), "BaseLoginActivity::onSuccess : " + notifications.size() + " notifications received");
                for (Notification notification : notifications) {
                    // Only the exact type string text/html takes the HTML path; any other type,
                    // including null, falls back to the icon message.
                    if ("text/html".equals(notification.getNotificationType())) {
                        String html = IntentLauncher.loadHtml(this.activity, notification.getNotificationUrl());
                        MessageQueue.getInstance().addTextMessage(notification.getNotificationTitle(), html);
                    } else {
                        Drawable image = IntentLauncher.loadDrawable(notification.getNotificationImageUrl());
                        MessageQueue.getInstance().addMessageWithIcon(this.activity, notification.getNotificationTitle(), notification.getNotificationText(), notification.getActionLinkName(), notification.getActionLink(), image);
                    }
                }
            }
            // The promotion is read even when the notification list is null, so the two parts of
            // the response are handled independently.
            RedeemPromoCodeResponse promotion = ((MeResponse) response).getPromotion();
            if (promotion != null) {
                ApplicationStatus.getInstance().getProjectConfiguration().setPromotion(promotion);
                MessageQueue.getInstance().addMessage(promotion.getWelcomeTitle(), promotion.getWelcomeMessage());
            }
        }
    }

    @Override
    public void onError(int statusCode, Exception exception, String message) {
        // A failure leaves the message queue and the stored promotion untouched, and nothing is
        // shown to the user.
        Log.e(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(), "BaseLoginActivity::getAppsMe, onError", exception);
    }
}
