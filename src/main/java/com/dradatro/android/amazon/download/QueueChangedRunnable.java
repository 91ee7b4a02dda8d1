/*
 * Tells the service's current listener that a new download task has started.
 */
package com.dradatro.android.amazon.download;

class QueueChangedRunnable implements Runnable {
	final AmazonDownload service;
	
	QueueChangedRunnable(AmazonDownload service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		service.listener.onQueueChanged();
	}
}
