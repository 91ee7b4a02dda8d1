/*
 * Aborts the current stream and transfer off the main thread. Even if that throws, it records the
 * current file as failed and posts the cleanup. The service field must be set before start.
 */
package com.dradatro.android.amazon.download;

class DownloadAbortThread extends Thread {
	AmazonDownload service;
	
	@Override
	public void run() {
		try {
			service.downloader.inputStreamAbort();
			service.downloader.downloadAbort();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			service.failedFiles.add(service.downloader.currentFile);
			service.handler.post(new AbortCleanupRunnable(this));
		}
	}
}
