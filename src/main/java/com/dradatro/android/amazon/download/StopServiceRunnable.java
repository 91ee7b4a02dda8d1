package com.dradatro.android.amazon.download;

/**
 * Tells the listener the queue has stopped, then leaves foreground state, removes the notification
 * and stops the service.
 */
class StopServiceRunnable implements Runnable {
	final AmazonDownload service;
	
	StopServiceRunnable(AmazonDownload service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		service.listener.onDownloadsStopped();
		service.stopForeground(true);
		service.stopSelf();
	}
}
