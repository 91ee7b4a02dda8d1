/*
 * Reports a file whose URIs have been updated after a successful download, using the listener
 * current when the handler runs it.
 */
package com.dradatro.android.amazon.download;

import com.dradatro.android.interfaces.DownloadFile;

class FileUriUpdatedRunnable implements Runnable {
	final AmazonDownload service;
	final DownloadFile file;
	
	FileUriUpdatedRunnable(AmazonDownload service, DownloadFile file) {
		this.service = service;
		this.file = file;
	}
	
	@Override
	public void run() {
		service.listener.onFileUriUpdated(file);
	}
}
