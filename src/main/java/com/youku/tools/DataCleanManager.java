/*
 * Measures and empties the app's internal cache folder plus, only while external storage is
 * mounted, the external cache folder. getTotalCacheSize sums file lengths recursively through
 * getFolderSize and formats the total with getFormatSize. clearAllCache removes everything inside
 * each folder through deleteContents but keeps the folders themselves.
 */
package com.youku.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folder and, when external storage is mounted, its external
 * cache folder.
 */
public class DataCleanManager {

	/**
	 * Indexing starts at KB because getFormatSize divides once before it picks a unit; sizes
	 * beyond TB stay in TB.
	 */
	private static final String[] UNITS = { "KB", "MB", "GB", "TB" };

	public static String getTotalCacheSize(Context context) {
		long cacheSize = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static void deleteContents(File dir) {
		// A null folder or a plain file (listFiles gives null) does nothing; children are emptied
		// first, so subfolders are empty when deleted.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			deleteContents(file);
			file.delete();
		}
	}

	private static long getFolderSize(File file) {
		File[] files = file == null ? null : file.listFiles();
		if (files == null) {
			// A plain file counts its length; a null folder counts 0.
			return file == null ? 0 : file.length();
		}
		long size = 0;
		for (File child : files) {
			size += getFolderSize(child);
		}
		return size;
	}

	/** 0.0Byte, 512.0Byte, 12.00KB, 1.50MB ... */
	private static String getFormatSize(double size) {
		// Below 1024 the double prints as is, so 0 gives "0.0Byte".
		if (size < 1024) {
			return size + "Byte";
		}
		int unit = 0;
		// Example: 12288 bytes becomes 12.0, so "12.00KB"; 1572864 becomes 1536, then 1.5 at MB,
		// so "1.50MB".
		size /= 1024;
		while (size >= 1024 && unit < UNITS.length - 1) {
			size /= 1024;
			unit++;
		}
		return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + UNITS[unit];
	}
}
