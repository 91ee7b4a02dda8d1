/*
 * Delivers onFileFailed for one file. The listener is read when the runnable runs on the handler,
 * not when it is posted.
 */
package com.dradatro.android.amazon.download;

import com.dradatro.android.interfaces.DownloadFile;

class FileFailedRunnable implements Runnable {
	final AmazonDownload service;
	final DownloadFile file;
	
	FileFailedRunnable(AmazonDownload service, DownloadFile file) {
		this.service = service;
		this.file = file;
	}
	
	@Override
	public void run() {
		service.listener.onFileFailed(file);
	}
}
