/*
 * Streams a zip archive's entries into files under the archive's own folder, creating folders as
 * the entries need them.
 */
package com.dradatro.android.amazon.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
	/**
	 * Extracts the zip file name in the folder dir into that folder, keeping the entries' paths.
	 */
	public static void unzip(String dir, String name) throws IOException {
		// The outer finally closes the archive even when one entry fails; the inner one closes
		// each output file.
		ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(dir, name)));
		try {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File target = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Entries can arrive without their folder entries, so each file's parent folders
				// are made here; a file that already exists is overwritten.
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					int read;
					while ((read = zip.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
