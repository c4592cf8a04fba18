/*
 * Builds file paths for HTTP cache, temporary, audio and image files under one base directory, and
 * reads or writes byte arrays through AvqUtils. Each folder getter creates its folder when it is
 * missing, so the public path methods return paths whose parent directory exists. Random names
 * come from hashing a fresh UUID with encodeByMD5. HTTP cache names hash the URL itself, so a
 * given URL always maps to the same file. The single shared instance is reached through get().
 */
package com.syroro.library.utils.operation;

import android.os.Environment;

import com.syroro.library.utils.AvqUtils;
import com.syroro.library.utils.ContextUtils;

import java.io.File;
import java.util.UUID;

//缓存管理类
public class CacheManager {
	
	private static CacheManager sharedInstance = null;
	
	/**
	 * Computed once when the class loads, from the application context held by ContextUtils, so
	 * that context must be set before CacheManager is first used; every folder path below is
	 * appended to it.
	 */
	private static final String ApplicationBasePath = DirUtil.getDiskCacheDir(ContextUtils.getInstance().getApplicationContext(), "").getPath();
	private static final String ApplicationHttpCachePath = "/Cache/Http";
	private static final String ImageTempfilename = "temp.jpg";
	private static final String ApplicationImagePath = "/thumbs";
	private static final String ApplicationTempPath = "/Temp";
	private static final String RecordTempfilename = "audio.tmp";
	private static final String ApplicationAudioPath = "/Audio";
	
	/**
	 * @return 获取单例
	 */
	public static synchronized CacheManager get(){
		// Created lazily; the method is synchronized, so concurrent first calls still share one
		// instance.
		if(sharedInstance == null){
			sharedInstance = new CacheManager();
		}
		return sharedInstance;
	}
	
	private void CheckOrCreateFolder(String path){
		// Each path passed in ends with a slash, so cutting at the last slash yields the folder
		// itself: base+"/Temp/" gives base+"/Temp". mkdirs also creates any missing parent
		// folders.
		File tmpFile = new File(path.substring(0, path.lastIndexOf("/")));
		if(!tmpFile.exists()){
			tmpFile.mkdirs();
		}
	}
	
	/**
	 * @return http请求文件存储目录
	 */
	private String getHttpCacheFolderPath(){
		String path = ApplicationBasePath+ApplicationHttpCachePath+"/";
		CheckOrCreateFolder(path);
		return path;
	} 
	
	/**
	 * @return 临时文件存储目录
	 */
	private String getTempSaveFolderPath(){
		String path = ApplicationBasePath+ApplicationTempPath+"/";
		CheckOrCreateFolder(path);
		return path;
	}
	
	/**
	 * @return 录音文件存储目录
	 */
	private String getAudioSaveFolderPath(){
		String path = ApplicationBasePath+ApplicationAudioPath+"/";
		CheckOrCreateFolder(path);
		return path;
	}
	
	/**
	 * @return 图像文件存储目录
	 */
	private String getImageSaveFolderPath(){
		String path = ApplicationBasePath+ApplicationImagePath+"/";
		CheckOrCreateFolder(path);
		return path;
	} 
	
	/**
	 * @return 录音文件临时保存路径
	 */
	public String getAudioTempSavingPath(){
		String path = getAudioSaveFolderPath()+RecordTempfilename;
		return path;
	}
	
	/**
	 * @return 图像文件临时保存路径
	 */
	public String getImageTempSavingPath(){
		String path = getImageSaveFolderPath()+ImageTempfilename;
		return path;
	}

	/**
	 * @return 获取随机临时路径
	 */
	public String getUniqueTempPath(){
		String path = getTempSaveFolderPath()+AvqUtils.Encode.encodeByMD5(UUID.randomUUID().toString());
		return path;
	}
	
	/**
	 * @return 获取随机图像路径
	 */
	public String getUniqueImagePath(){
		String path = getImageSaveFolderPath()+AvqUtils.Encode.encodeByMD5(UUID.randomUUID().toString());
		return path;
	}
	
	/**
	 * @return 获取随机音频文件路径
	 */
	public String getUniqueAudioPath(){
		String path = getAudioSaveFolderPath()+AvqUtils.Encode.encodeByMD5(UUID.randomUUID().toString());
		return path;
	}
	
	/**
	 * @param url
	 * @return 根据URL地址获取本地缓存路径
	 */
	public String getHttpCachePath(String url){
		if(url == null) return null;
		// The same URL gives the same hash and thus the same file, which is how HttpOperation's
		// getCachePath and its cache writes agree on a location.
		String path = getHttpCacheFolderPath()+AvqUtils.Encode.encodeByMD5(url);
		return path;
	}
	
	/**
	 * @param filePath
	 * @param data
	 * 根据给定路径写数据到文件
	 */
	public void writeToFile(String filePath,byte[] data){
		AvqUtils.file.writeToFile(filePath, data);
	}
	
	/**
	 * @param filePath
	 * @return
	 * 从文件中读出数据
	 */
	public byte[] readFromFile(String filePath){
		return AvqUtils.file.readFromFile(filePath);
	}
	
	public boolean isSDMounted() {
		String status = Environment.getExternalStorageState();
		boolean ismount = false;
		// Only the fully mounted state counts; other states, such as mounted read-only, give
		// false.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			ismount = true;
		}
		return ismount;
	}
}
