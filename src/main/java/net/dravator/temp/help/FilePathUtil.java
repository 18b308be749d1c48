/*
 * Resolves named cache subdirectories and returns their absolute paths, creating them on demand;
 * the external cache root is preferred when storage is mounted, the internal one otherwise,
 * through a shared lazy instance.
 */
package net.dravator.temp.help;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import net.dravator.temp.application.UIApplication;

/**
 * 缓存目录：有外部存储时用外部缓存目录，否则用内部缓存目录
 */
public class FilePathUtil {

	private static FilePathUtil instance;

	public static synchronized FilePathUtil getInstance() {
		if (instance == null) {
			instance = new FilePathUtil();
		}
		return instance;
	}

	/** 图片缓存目录 */
	public String getCacheImgDir() {
		return getDir("images");
	}

	/** JSON 缓存目录 */
	public String getCacheJsonDir() {
		return getDir("json");
	}

	private String getDir(String name) {
		Context context = UIApplication.application;
		File root = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// getExternalCacheDir can still return null while mounted, so the null check below
			// covers both cases.
			root = context.getExternalCacheDir();
		}
		if (root == null) {
			root = context.getCacheDir();
		}
		File dir = new File(root, name);
		// Runs on every call; mkdirs does nothing when the directory exists.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
