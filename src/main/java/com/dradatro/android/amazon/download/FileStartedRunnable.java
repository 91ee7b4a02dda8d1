/*
 * Delivers onFileStarted for one file to whichever listener the service holds when the handler
 * runs it.
 */
package com.dradatro.android.amazon.download;

import com.dradatro.android.interfaces.DownloadFile;

class FileStartedRunnable implements Runnable {
	final AmazonDownload service;
	final DownloadFile file;
	
	FileStartedRunnable(AmazonDownload service, DownloadFile file) {
		this.service = service;
		this.file = file;
	}
	
	@Override
	public void run() {
		service.listener.onFileStarted(file);
	}
}
