/*
 * Reports free and total bytes of the internal data partition and of external storage by
 * multiplying StatFs block counts by block size, and formats a byte count for display.
 */
package com.kakao.DortaLorSDK.Util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class MemoryStatus {
	/**
	 * Only the mounted read-write state counts; a read-only mount returns false.
	 */
	public static boolean externalMemoryAvailable() {
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	@SuppressWarnings("deprecation")
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// Widened to long before multiplying so large volumes do not overflow int.
		long blockSize = (long)stat.getBlockSize();
		long availableBlocks = (long)stat.getAvailableBlocks();
		return  availableBlocks * blockSize;
	}

	@SuppressWarnings("deprecation")
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = (long)stat.getBlockSize();
		long totalBlocks = (long)stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	@SuppressWarnings("deprecation")
	public static long getAvailableExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = (long)stat.getBlockSize();
			long availableBlocks = (long)stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} else {
			// -1 marks storage that is not mounted, distinct from a mounted volume with no free
			// space.
			return -1;
		}
	}

	@SuppressWarnings("deprecation")
	public static long getTotalExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = (long)stat.getBlockSize();
			long totalBlocks = (long)stat.getBlockCount();
			return totalBlocks * blockSize;
		} else {
			return -1;
		}
	}

	/**
	 * Divides by 1024 at most twice with integer division, then groups digits by threes; for
	 * example 5368709120 becomes 5242880 KiB, then "5,120MiB", with no space before the suffix.
	 */
	public static String formatSize(long size) {
		String suffix = null;
		
		if (size >= 1024) {
			suffix = "KiB";
			size /= 1024;

			if (size >= 1024) {
				suffix = "MiB";
				size /= 1024;
			}
		}

		StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
		int commaOffset = resultBuffer.length() - 3;

		// Inserting from the right keeps the earlier offsets valid.
		while (commaOffset > 0) {
			resultBuffer.insert(commaOffset, ',');
			commaOffset -= 3;
		}

		if (suffix != null) {
			resultBuffer.append(suffix);
		}

		return resultBuffer.toString();
	}
}
