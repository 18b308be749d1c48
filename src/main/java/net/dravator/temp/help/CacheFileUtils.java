/*
 * Deletes everything inside a directory, emptying each subdirectory before deleting it, and keeps
 * the directory itself.
 */
package net.dravator.temp.help;

import java.io.File;

/**
 * 清除缓存目录下的文件（保留目录本身）
 */
public class CacheFileUtils {

	public static void ClearCache(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		// listFiles gives null when the path is not a readable directory.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				ClearCache(file.getAbsolutePath());
			}
			file.delete();
		}
	}
}
