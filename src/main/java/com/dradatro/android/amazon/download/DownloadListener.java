package com.dradatro.android.amazon.download;

import com.dradatro.android.interfaces.DownloadFile;

/**
 * Callbacks from the download service. Most arrive through the service handler.
 * onDownloadsFinished is called directly from the task's onPostExecute, and onDownloadsFailed
 * directly from the worker thread.
 */
public interface DownloadListener {
	/**
	 * Called whenever the next download is starting.
	 * The progress has been reset to zero when the file was queued. There's no separate call to report that the Zip
	 * extraction is starting.
	 */
	void onFileStarted(DownloadFile file);
	/**
	 * Called whenever the progress of the current download changes. onFileStarted is called first, followed
	 * by multiple onFileProgressChanged events. onFileUriUpdated will be called when the download is finished.
	 */
	void onFileProgressChanged(DownloadFile file);
	/**
	 * Called whenever the URIs or a {@link DownloadFile} have been modified, the changes are already updated in the original {@link DownloadFile}
	 * passed to it.
	 */
	void onFileUriUpdated(DownloadFile file);
	/**
	 * Called whenever the downloads have failed. The remaining queue is cleared and the service is stopped afterwards.
	 */
	void onDownloadsFailed(Exception e);
	/**
	 * Called whenever the Service starts the download task for the next queued file.
	 */
	void onQueueChanged();
	/**
	 * Called after all queued files have been processed.
	 */
	void onDownloadsFinished();
	/**
	 * Reports a file that could not be downloaded. This means that the urls are still the original URLs (non-local).
	 * The callbacks will continue with the regular flow.
	 */
	void onFileFailed(DownloadFile file);
	/**
	 * Called when a file download has been aborted.
	 */
	void onDownloadAborted(String path);
	/**
	 * Called whenever the whole queue has been stopped.
	 */
	void onDownloadsStopped();
}
