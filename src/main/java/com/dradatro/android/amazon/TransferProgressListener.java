/*
 * Turns S3 transfer progress events into callbacks on the owning S3DownloadHelper. A failure event
 * waits for the transfer's exception, then reports the current file as failed and skipped. Any
 * other event reports progress only when the whole-number percentage grows.
 */
package com.dradatro.android.amazon;

import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;

class TransferProgressListener implements ProgressListener {
	final S3DownloadHelper owner;
	
	TransferProgressListener(S3DownloadHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public void progressChanged(ProgressEvent progressEvent) {
		// Events that arrive while no file is current, or before its transfer is assigned, are dropped.
		if (owner.currentFile != null && owner.download != null) {
			switch (progressEvent.getEventCode()) {
			case ProgressEvent.FAILED_EVENT_CODE:
				try {
					// Blocks until the transfer finishes and returns its exception. The worker
					// thread may report the same file as well, and the callback ignores
					// duplicates.
					Throwable e = owner.download.waitForException();
					e.printStackTrace();
					owner.callbacks.onFileFailedAndSkipped(owner.currentFile);
				} catch (Exception e1) {
					// can ignore these errors
				}
				
				break;
			default:
				// For example, 42.7 percent floors to 42. Further events that stay below 43 are
				// not reported, and 0 percent is never reported.
				int currentProgress = (int) Math.floor(owner.download.getProgress().getPercentTransfered());
				if(currentProgress>owner.currentFile.getDownloadProgress() && currentProgress>0){
					owner.currentFile.setDownloadProgress(currentProgress);
					owner.callbacks.onProgressChanged(owner.currentFile);
				}
				break;
			}
		}
	}
}
