/*
 * Builds the external-storage folder that holds audio recordings and the fixed temp file the
 * recorder writes into, creating parent folders on demand. It also offers a rename and a mount
 * check used around recording.
 */
package com.syroro.library.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheManager {

	private static final String RecordTempfilename = "record.tmp";
	private static final String ApplicationBasePath = "/topcmm";
	private static final String ApplicationAudioPath = "/audio";

	public static Context applicationContext;

	private static CacheManager sharedInstance = null;

	public static synchronized CacheManager getSharedInstance() {
		if (null == sharedInstance) {
			sharedInstance = new CacheManager();
		}
		return sharedInstance;
	}

	/**
	 * Takes the text before the last '/' as the folder to create.
	 */
	private void CheckOrCreateFolder(String filePath) {
		File file = null;
		String tempFilePath = filePath.substring(0, filePath.lastIndexOf("/"));
		file = new File(tempFilePath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public String getAudioSavePath() {
		String sdRoot = Environment.getExternalStorageDirectory().getPath();
		return sdRoot + ApplicationBasePath + ApplicationAudioPath;
	}

	/**
	 * Creates the audio folder on every call, so the returned path can be opened for writing at
	 * once.
	 */
	public String getAudioTempSavingPath() {
		String sdRoot = Environment.getExternalStorageDirectory().getPath();
		String path = sdRoot + ApplicationBasePath + ApplicationAudioPath + "/" + RecordTempfilename;
		CheckOrCreateFolder(path);
		return path;
	}

	public void reNameFile(String oldFilePath, String newFilePath) {
		File f = new File(oldFilePath);

		f.renameTo(new File(newFilePath));
	}

	/**
	 * True only for MEDIA_MOUNTED, so storage mounted read-only also counts as not mounted.
	 */
	public boolean isSDMounted() {
		if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			return false;
		}
		return true;
	}
}
