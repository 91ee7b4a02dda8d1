/*
 * Provides a no-op DownloadListener. AmazonDownload uses it until a client listener is set and
 * again after unbind, so every posted callback has a target.
 */
package com.dradatro.android.amazon.download;

import com.dradatro.android.interfaces.DownloadFile;

public class DefaultDownloadListener implements DownloadListener {
	@Override
	public void onDownloadsFailed(Exception e) {}
	@Override
	public void onDownloadsFinished() {}
	@Override
	public void onFileStarted(DownloadFile file) {}
	@Override
	public void onFileProgressChanged(DownloadFile file) {}
	@Override
	public void onQueueChanged() {}
	@Override
	public void onFileFailed(DownloadFile file) {}
	@Override
	public void onFileUriUpdated(DownloadFile file) {}
	@Override
	public void onDownloadAborted(String path) {}
	@Override
	public void onDownloadsStopped() {}
}
