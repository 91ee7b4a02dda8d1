/*
 * Delivers one progress update. The listener is read when the handler runs it, so after unbind the
 * default listener receives it.
 */
package com.dradatro.android.amazon.download;

import com.dradatro.android.interfaces.DownloadFile;

class FileProgressRunnable implements Runnable {
	final AmazonDownload service;
	final DownloadFile file;
	
	FileProgressRunnable(AmazonDownload service, DownloadFile file) {
		this.service = service;
		this.file = file;
	}
	
	@Override
	public void run() {
		service.listener.onFileProgressChanged(file);
	}
}
