/*
 * Parcelable description of one download, so it can be put into Intents and Bundles; the service
 * reads its URIs, stores its progress and, after the download, calls updateUris.
 */
package com.dradatro.android.interfaces;

import android.net.Uri;
import android.os.Parcelable;

/**
 * A file the download service fetches: the object key it is downloaded from, the local path it is
 * stored at, and its progress in percent.
 */
public interface DownloadFile extends Parcelable {
	Uri getDownloadUri();

	Uri getLocalUri();

	boolean isAvailable();

	/**
	 * Percent, so 0 to 100.
	 */
	int getDownloadProgress();

	void setDownloadProgress(int progress);

	boolean mustUnzip();

	/**
	 * Points the file at its local copy once it has been downloaded (and unzipped).
	 */
	void updateUris();
}
