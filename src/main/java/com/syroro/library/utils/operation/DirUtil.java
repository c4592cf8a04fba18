package com.syroro.library.utils.operation;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DirUtil {

	/**
	 * The app's cache folder on external storage when it is mounted, else its internal one, with
	 * uniqueName appended.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		return new File(cacheDir, uniqueName);
	}
}
