/*
 * Base for the downloader the service uses: it takes credentials and callbacks through setters,
 * downloads one DownloadFile into a local file, and can be aborted. Progress, start and skipped
 * files are reported through Callbacks.
 */
package com.dradatro.android.interfaces;

import java.io.File;
import java.io.IOException;

/**
 * Downloads one file at a time for the download service and reports to its Callbacks.
 */
public abstract class AmazonDownloadHelperInterface {
	/** The file being downloaded, or null. */
	public volatile DownloadFile currentFile;
	/** The storage endpoint, e.g. http://127.0.0.1:9000; null for the default. */
	public String endpoint;

	public abstract void setCallbacks(Callbacks callbacks);

	public abstract void inputStreamAbort();

	/**
	 * Two abort paths: one for the open input stream, and one for the whole download, which may
	 * throw IOException.
	 */
	public abstract void downloadAbort() throws IOException;

	/**
	 * Throws NotEnoughDiskSpaceException when too little storage would stay free, and
	 * InterruptedException when the downloading thread is interrupted.
	 */
	public abstract void download(File localFile, DownloadFile file) throws NotEnoughDiskSpaceException, InterruptedException;

	public abstract void setAuthValues(String accessKey, String secretKey, String bucket);

	public interface Callbacks {
		void onDownloadStarted(DownloadFile file);

		void onProgressChanged(DownloadFile file);

		void onFileFailedAndSkipped(DownloadFile file);
	}
}
