/*
 * Checked exception for the downloader.
 */
package com.dradatro.android.interfaces;

/**
 * Thrown before a download when too little storage would stay free; freeSpace is what would remain.
 */
public class NotEnoughDiskSpaceException extends Exception {
	public NotEnoughDiskSpaceException(long freeSpace) {
		// For freeSpace 1024 the message reads "Not enough disk space, 1024 bytes would remain".
		super("Not enough disk space, " + freeSpace + " bytes would remain");
	}
}
