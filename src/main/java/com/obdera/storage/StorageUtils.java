/*
 * Static helpers that check whether external storage is mounted and writable, and how much free
 * space a directory's file system has, in bytes or whole megabytes. hasEnoughSpace combines both
 * checks.
 */
package com.obdera.storage;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.obdera.core.util.log.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;

public class StorageUtils {
	private static StorageUtils instance;

	public static String[] sdCardNames = { "removable_sdcard", "extr_sd",
			"external_sd", "extsdcard", "extsd", "extern_sd", "sdcard2",
			"sdcard-ext", "ext_sdcard", "sd_card", "extra_sd", "extrasd_bind",
			"ext_sd", "sdcard1", "sdcard0" };
	private ConcurrentLinkedQueue<String> pathQueue;
	private ConcurrentLinkedQueue<String> fileQueue;

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		synchronized (StorageUtils.class) {
			pathQueue.clear();
			fileQueue.clear();
			instance = null;
		}
	}

	/**
	 * 判断SD卡是否已挂载且可写
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		// Both checks must hold: the storage state must be MEDIA_MOUNTED and the root directory
		// must be writable.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& Environment.getExternalStorageDirectory().canWrite();
	}

	/**
	 * 判断SD卡或者内部空间是否剩余足够的内存
	 * 
	 * @return
	 */
	public static boolean hasEnoughSpace(String rootPath, int minCapacity) {

		// Returns false whenever external storage is unavailable, even if rootPath is on internal
		// storage. The comparison is strict and uses floored megabytes: with minCapacity 100 and
		// 100.9 MB free, 100 is not greater than 100, so the result is false.
		return isExternalStorageMounted()
				&& (getDirectorySizeMb(rootPath) > minCapacity);
	}

	/**
	 * 获取目录的可用空间，单位MB
	 * 
	 * @param dir
	 * 
	 * @return
	 */
	public static long getDirectorySizeMb(String dir) {
		// Each integer division floors, so anything under 1 MB becomes 0.
		return getDirectoryByteSize(dir) / 1024 / 1024;
	}

	/**
	 * 获取目录的可用空间，单位byte
	 * 
	 * @param dir
	 * 
	 * @return
	 */
	public static long getDirectoryByteSize(String dir) {
		// Stays 0 for a null or empty path or when StatFs throws, so callers cannot tell an error
		// apart from a full disk.
		long sizeBytes = 0;
		if (!TextUtils.isEmpty(dir)) {
			try {
				StatFs stat = new StatFs(dir);
				if (VersionUtils.isJellyBeanMr2OrLater()) {
					sizeBytes = stat.getBlockSizeLong()
							* stat.getAvailableBlocksLong();
				} else {
					// The block size is cast to long before multiplying so that the int product
					// cannot overflow on large volumes.
					sizeBytes = (long) stat.getBlockSize() * stat.getAvailableBlocks();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("cdel", "get getDirectoryByteSize error");
			}
		}
		return sizeBytes;
	}
}
