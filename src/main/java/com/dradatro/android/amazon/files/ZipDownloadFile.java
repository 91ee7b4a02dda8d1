/*
 * Describes a zip download by its remote key and local path, tracks its progress, and passes
 * between components as a Parcelable. extract unpacks the archive into its folder, and updateUris
 * then moves the local URI up to that folder.
 */
package com.dradatro.android.amazon.files;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.dradatro.android.interfaces.DownloadFile;

import java.io.File;
import java.io.IOException;

/**
 * A zip archive that is downloaded to localUri and extracted into the folder that holds it. After
 * updateUris the local URI points at that folder.
 */
public class ZipDownloadFile implements DownloadFile {
	private Uri downloadUri;
	private Uri localUri;
	private int downloadProgress;

	/**
	 * Both strings are parsed as URIs. localPath is later used as a file path through toString, so
	 * a plain path is what extract expects.
	 */
	public ZipDownloadFile(String key, String localPath) {
		this.downloadUri = Uri.parse(key);
		this.localUri = Uri.parse(localPath);
	}

	protected ZipDownloadFile(Parcel in) {
		downloadUri = in.readParcelable(Uri.class.getClassLoader());
		localUri = in.readParcelable(Uri.class.getClassLoader());
		downloadProgress = in.readInt();
	}

	/**
	 * Extracts the downloaded archive next to it and deletes the archive.
	 */
	public void extract() throws IOException {
		// Example: a local "/data/files/pack.zip" unzips into "/data/files" and pack.zip is
		// deleted. Call this before updateUris, because afterwards localUri names the folder, not
		// the archive.
		File zip = new File(localUri.toString());
		ZipUtils.unzip(zip.getParent(), zip.getName());
		zip.delete();
	}

	@Override
	public Uri getDownloadUri() {
		return downloadUri;
	}

	@Override
	public Uri getLocalUri() {
		return localUri;
	}

	@Override
	public boolean isAvailable() {
		return downloadUri != null && localUri != null;
	}

	@Override
	public int getDownloadProgress() {
		return downloadProgress;
	}

	@Override
	public void setDownloadProgress(int progress) {
		this.downloadProgress = progress;
	}

	@Override
	public boolean mustUnzip() {
		return true;
	}

	@Override
	public void updateUris() {
		// Example: "/data/files/pack.zip" becomes "/data/files"; a second call would move up again
		// to "/data".
		localUri = Uri.parse(new File(localUri.toString()).getParent());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor: download URI, local URI, then progress.
		dest.writeParcelable(downloadUri, flags);
		dest.writeParcelable(localUri, flags);
		dest.writeInt(downloadProgress);
	}

	public static final Parcelable.Creator<ZipDownloadFile> CREATOR = new Parcelable.Creator<ZipDownloadFile>() {
		@Override
		public ZipDownloadFile createFromParcel(Parcel in) {
			return new ZipDownloadFile(in);
		}

		@Override
		public ZipDownloadFile[] newArray(int size) {
			return new ZipDownloadFile[size];
		}
	};
}
