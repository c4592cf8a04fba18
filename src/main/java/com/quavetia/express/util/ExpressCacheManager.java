/*
 * A lazily created single instance that builds paths under a folder on external storage for audio
 * recordings and the database, creating parent folders on demand. It also reports whether saved
 * sender or receiver address records exist.
 */
package com.quavetia.express.util;

import android.content.Context;
import android.os.Environment;

import com.quavetia.express.dbhelper.AddressDBHelper;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ExpressCacheManager {

	public static Context applicationContext;

	private static ExpressCacheManager sharedInstance = null;

	/**
	 * synchronized, so two threads calling at once still share one instance.
	 */
	public static synchronized ExpressCacheManager get() {
		if (sharedInstance == null) {
			sharedInstance = new ExpressCacheManager();
		}

		return sharedInstance;
	}

	private static final String ApplicationBasePath = "/jiaokuaidi";

	private static final String ApplicationDBPath = "/db";
	
	private static final String ApplicationAudioPath = "/audio";
	private static final String RecordTempfilename = "record.tmp";

	private void CheckOrCreateFolder(String fileName) {
		// Keeps everything up to the last slash. For .../audio/record.tmp that is .../audio, and
		// for the db path's trailing slash it is the db folder itself.
		File audioFile = new File(fileName.substring(0, fileName.lastIndexOf("/")));

		if (!audioFile.exists()) {
			audioFile.mkdirs();
		}
	}

	public String getAudioSavePath() {
		String sdcard = Environment.getExternalStorageDirectory().getPath();

		// Unlike the other path getters, this one does not create the folder.
		return sdcard + ApplicationBasePath+ApplicationAudioPath;
	}
	public String getAudioTempSavingPath() {
		String sdcard = Environment.getExternalStorageDirectory().getPath();

		String tempPath =  sdcard + ApplicationBasePath + ApplicationAudioPath+"/"+RecordTempfilename;
		
		CheckOrCreateFolder(tempPath);

		return tempPath;
	}
	
	public String getDBSavingPath() {
		String sdcard = Environment.getExternalStorageDirectory().getPath();

		String tempPath =  sdcard + ApplicationBasePath + ApplicationDBPath+"/";
		
		CheckOrCreateFolder(tempPath);

		return tempPath;
	}
	
	
	public void reNameFile(String oldPath, String destPath) {
		File oldfile = new File(oldPath);
		oldfile.renameTo(new File(destPath));
	}

	public boolean isSDMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	
	public boolean hasSourceRecord(){
		List<Map<String, String>> temp = AddressDBHelper.get().getAllSourceRecords();
		// A null result and an empty result from the helper both count as no records.
		return !(temp == null || temp.size()==0);
	}
	public boolean hasReceiptRecord(){
		List<Map<String, String>> temp = AddressDBHelper.get().getAllReceiptRecords();
		return !(temp == null || temp.size()==0);
	}
}
