/*
 * Owns one notification id for a foreground service. start posts it and makes the service
 * foreground, later calls repost it from one shared builder, and complete or fail leave a final
 * state the user can dismiss. The methods are synchronized because they all change the builder and
 * counters; currentItem and totalItems appear only on the next post.
 */
package com.dradatro.android.amazon.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;

import com.dradatro.android.interfaces.DownloadFile;

/**
 * The foreground notification of the download service: a progress bar for the current file and
 * "item x of y" as its text, then a final complete or failed state.
 */
public class ProgressBarNotification {
	private static final String CHANNEL_ID = "downloads";
	private final Service service;
	private final int id;
	private final ProgressBarNotificationTexts texts;
	private final NotificationManager notificationManager;
	private final NotificationCompat.Builder builder;
	private int currentItem;
	private int totalItems;
	private int progress;

	public ProgressBarNotification(Service service, int id, Class<?> startActivity, ProgressBarNotificationTexts texts) {
		this.service = service;
		this.id = id;
		// Null texts fall back to an empty title and empty result texts, with an item text that
		// shows the two numbers as "2/5".
		this.texts = texts != null ? texts : new ProgressBarNotificationTexts("", "%1$d/%2$d", "", "");
		notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist from Android 8 on; low importance posts without sound, and the channel is
		// named by the title.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, this.texts.title, NotificationManager.IMPORTANCE_LOW));
		}
		// Alerting only once keeps the frequent progress reposts from alerting again.
		builder = new NotificationCompat.Builder(service, CHANNEL_ID).setContentTitle(this.texts.title).setOnlyAlertOnce(true);
		if (startActivity != null) {
			// FLAG_IMMUTABLE exists from API 23 on, so older versions pass no flags.
			builder.setContentIntent(PendingIntent.getActivity(service, 0, new Intent(service, startActivity), Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
		}
	}

	public synchronized void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}

	public synchronized void setTotalItems(int totalItems) {
		this.totalItems = totalItems;
	}

	public synchronized void start(int iconId) {
		// The small icon is set only here, so start must come before the other posts. Ongoing
		// keeps the notification from being swiped away during the download.
		builder.setSmallIcon(iconId).setOngoing(true);
		service.startForeground(id, buildProgress());
	}

	public synchronized void onDownloadStarted(DownloadFile file) {
		// The file argument is not read; the bar is only reset to 0 for the new file.
		progress = 0;
		notificationManager.notify(id, buildProgress());
	}

	public synchronized void updateProgress(int progress) {
		this.progress = progress;
		notificationManager.notify(id, buildProgress());
	}

	public synchronized void fail(Exception e) {
		// Example: a fail text "Failed" and the message "timeout" give "Failed timeout"; without
		// an exception or a message, the fail text stands alone.
		finish(e != null && e.getMessage() != null ? texts.failText + " " + e.getMessage() : texts.failText);
	}

	public synchronized void complete() {
		finish(texts.completeText);
	}

	private Notification buildProgress() {
		// The bar's maximum is 100, so progress is a percent. Example: item 2 of 5 at 40 shows
		// "2/5" under the fallback text, with the bar at 40.
		return builder.setContentText(String.format(texts.itemText, currentItem, totalItems)).setProgress(100, progress, false).build();
	}

	private void finish(String text) {
		// Detached from the service, so the final state stays after the service stops.
		service.stopForeground(false);
		// A maximum of zero removes the bar. Not ongoing plus auto cancel lets the user dismiss
		// the notification, and a tap clears it.
		builder.setOngoing(false).setAutoCancel(true).setProgress(0, 0, false).setContentText(text);
		notificationManager.notify(id, builder.build());
	}

	/**
	 * The notification's texts: title, itemText (a format of the current and total item numbers),
	 * completeText and failText.
	 */
	public static class ProgressBarNotificationTexts implements Parcelable {
		final String title;
		final String itemText;
		final String completeText;
		final String failText;

		public ProgressBarNotificationTexts(String title, String itemText, String completeText, String failText) {
			this.title = title;
			this.itemText = itemText;
			this.completeText = completeText;
			this.failText = failText;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The order must match createFromParcel, whose arguments Java evaluates left to right.
			dest.writeString(title);
			dest.writeString(itemText);
			dest.writeString(completeText);
			dest.writeString(failText);
		}

		public static final Parcelable.Creator<ProgressBarNotificationTexts> CREATOR = new Parcelable.Creator<ProgressBarNotificationTexts>() {
			@Override
			public ProgressBarNotificationTexts createFromParcel(Parcel in) {
				return new ProgressBarNotificationTexts(in.readString(), in.readString(), in.readString(), in.readString());
			}

			@Override
			public ProgressBarNotificationTexts[] newArray(int size) {
				return new ProgressBarNotificationTexts[size];
			}
		};
	}
}
