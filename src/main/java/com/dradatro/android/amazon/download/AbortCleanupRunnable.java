/*
 * Runs on the service's handler after an abort. It refreshes the notification counts, clears the
 * current file and tells the listener, with a null path.
 */
package com.dradatro.android.amazon.download;

class AbortCleanupRunnable implements Runnable {
	final DownloadAbortThread abortThread;
	
	AbortCleanupRunnable(DownloadAbortThread abortThread) {
		this.abortThread = abortThread;
	}
	
	@Override
	public void run() {
		abortThread.service.updateNotificationCounts();
		abortThread.service.downloader.currentFile = null;
		abortThread.service.listener.onDownloadAborted(null);
	}
}
