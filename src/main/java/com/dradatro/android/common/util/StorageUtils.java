package com.dradatro.android.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The Class StorageUtils.
 */
public class StorageUtils {
	/**
	 * Checks if external storage is available for read and write.
	 *
	 * @return boolean
	 */
	public static boolean isExternalStorageAvailable() {
		// Any state not rejected below, including MEDIA_CHECKING and MEDIA_BAD_REMOVAL, counts as
		// available, so only MEDIA_MOUNTED is guaranteed writable.
		String state = Environment.getExternalStorageState();
		if (state == null) {
			return false;
		} else if (state.equals(Environment.MEDIA_REMOVED)) {
			return false;
		} else if (state.equals(Environment.MEDIA_UNMOUNTED)) {
			return false;
		} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			return false;
		} else if (state.equals(Environment.MEDIA_SHARED)) {
			return false;
		} else if(state.equals(Environment.MEDIA_NOFS)){
			return false;
		}
		return true;
	}
	
	/**
	 * Returns false both on failure and when the directory already exists, because mkdirs creates
	 * nothing in that case.
	 */
	public static boolean createDirectories(String strDir){
		boolean success = false;
		try{
			File rtFile = new File(strDir);
			success = rtFile.mkdirs();
		}
		catch (Exception e) {
			success = false;
		}
		return success;
	}

	/**
	 * Return the primary external storage directory.
	 *
	 * @return the external storage path
	 */
	public static final String getExternalStoragePath() {
		// Null unless the root exists and is writable, so callers must handle null.
		String rtPath = null;

		if (isExternalStorageAvailable()) {
			File rtFile = Environment.getExternalStorageDirectory();

			if (rtFile != null && rtFile.exists() && rtFile.canWrite()) {
				rtPath = rtFile.getPath();
			}
		}

		return rtPath;
	}
	
	/**
	 * Returns the cache directory of the application on external storage.
	 *
	 * @return String
	 */
	public static final String getCachePath(Context p_objContext) {
		String retVal = null;

		if (isExternalStorageAvailable()) {
			String path = getExternalStoragePath();

			if (path != null) {
				String subDir = getAppFolderName(p_objContext);
				// For the pro2 package this yields "<root>/trackerappPRO/cache". The mkdirs result
				// is ignored, so the path is returned even if creation failed.
				retVal = path + File.separator + subDir + File.separator + "cache";
				// create dirs
				createDirectories(retVal);
			}
		}

		return retVal;
	}

	/**
	 * Gets the subdirectory name for the application.
	 *
	 * @param p_objContext the context
	 * @return - the subdirectory name for the application
	 */
	private static final String getAppFolderName(Context p_objContext) {
		// A null context, or a package not listed below, maps to "trackerapp".
		String packageName = p_objContext != null ? p_objContext.getPackageName() : null;
		if(p_objContext == null){
			return "trackerapp";
		}else if(packageName.equals("com.dradatro.android.pro2")){
			return "trackerappPRO";
		}else if(packageName.equals("com.dradatro.android.rbmc")){
			return "Coach";
		}else if(packageName.equals("com.dradatro.android.roadbike.lite")){
			return "roadbike";
		}else if(packageName.equals("com.dradatro.android.roadbike.pro")){
			return "roadbikePRO";
		}else if(packageName.equals("com.dradatro.android.mountainbike.lite")){
			return "mountainbike";
		}else if(packageName.equals("com.dradatro.android.mountainbike.pro")){
			return "mountainbikePRO";
		}

		return "trackerapp";
	}
}
