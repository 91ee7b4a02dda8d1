/*
 * Wraps one Notification.Builder. Callers set the content, flags and actions in any order, then
 * call show. show makes sure the channel exists and posts the notification under the caller's id.
 * The channel id starts as "default", and setContent replaces it when given a tag. Because the
 * channel is only created in show, the tag must be set before show is called.
 */
package com.dradatro.android.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

/**
 * Builds a notification that opens an activity, with up to two action buttons that open
 * activities with their own extras, and shows it.
 */
public class NotificationBuilder
{
    private final Context context;
    private final Notification.Builder builder;
    /**
     * Serves both as the builder's channel and, in show, as the id and the visible name of the
     * channel created when it is missing.
     */
    private String channelId = "default";
    /**
     * Grows by one for each PendingIntent this builder makes. Calling setContent, then the primary
     * and then the secondary action gives the codes 0, 1 and 2.
     */
    private int requestCode;

    public NotificationBuilder(Context context)
    {
        this.context = context;
        this.builder = new Notification.Builder(context, channelId);
    }

    /**
     * The tag names the notification channel.
     */
    public void setContent(String title, String text, int iconResId, Class<?> activityClass, Bundle extras, String tag)
    {
        // A null tag keeps the current channel, which is "default" unless an earlier call changed
        // it.
        if (tag != null)
        {
            channelId = tag;
            builder.setChannelId(tag);
        }
        // The big-text style repeats the text, so the expanded notification shows all of it rather
        // than one cut-off line.
        builder.setContentTitle(title)
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setSmallIcon(iconResId)
                .setContentIntent(createIntent(activityClass, extras));
    }

    public void setOngoing(boolean ongoing)
    {
        builder.setOngoing(ongoing);
    }

    public void setAutoCancel(boolean autoCancel)
    {
        builder.setAutoCancel(autoCancel);
    }

    /**
     * Both action setters only append. Buttons appear in the order of the calls, and calling one
     * twice adds a second button.
     */
    public void setPrimaryAction(int iconResId, int titleResId, Class<?> activityClass, Bundle extras)
    {
        addAction(iconResId, titleResId, activityClass, extras);
    }

    public void setSecondaryAction(int iconResId, int titleResId, Class<?> activityClass, Bundle extras)
    {
        addAction(iconResId, titleResId, activityClass, extras);
    }

    public void show(long when, int id)
    {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only when none exists under this id, so an existing channel keeps
        // its settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null)
        {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }
        builder.setWhen(when).setShowWhen(true);
        // Posting again with the same id replaces the notification already shown under that id.
        manager.notify(id, builder.build());
    }

    private void addAction(int iconResId, int titleResId, Class<?> activityClass, Bundle extras)
    {
        builder.addAction(new Notification.Action.Builder(Icon.createWithResource(context, iconResId),
                context.getString(titleResId), createIntent(activityClass, extras)).build());
    }

    /**
     * Each intent gets its own request code, so the extras of one do not replace another's.
     */
    private PendingIntent createIntent(Class<?> activityClass, Bundle extras)
    {
        Intent intent = new Intent(context, activityClass);
        // NEW_TASK lets the activity start from a notification tap, which has no calling activity.
        // CLEAR_TOP reuses a running instance and drops the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null)
        {
            intent.putExtras(extras);
        }
        // UPDATE_CURRENT means a later PendingIntent with the same request code refreshes the
        // extras.
        return PendingIntent.getActivity(context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
