/*
 * Gives the app's picture directories under external app storage, falling back to internal storage
 * when there is none. The singleton caches the image directory path, and getTackPicFilePath builds
 * a new timestamped file in the photo directory.
 */
package net.dravator.main.help;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import net.dravator.temp.application.UIApplication;

/**
 * 拍照、图片的存放目录
 */
public class FileAccessor {

	private static FileAccessor instance;
	/** 图片目录 */
	public String IMESSAGE_IMAGE;

	private FileAccessor() {
		IMESSAGE_IMAGE = getDir("image").getAbsolutePath();
	}

	public static synchronized FileAccessor getInstance() {
		if (instance == null) {
			instance = new FileAccessor();
		}
		return instance;
	}

	public static boolean isExistExternalStore() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 拍照输出文件，不能建目录时返回 null */
	public static File getTackPicFilePath() {
		File dir = getDir("photo");
		if (!dir.isDirectory()) {
			return null;
		}
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}

	private static File getDir(String name) {
		Context context = UIApplication.application;
		File root = context.getExternalFilesDir(null);
		// getExternalFilesDir gives null when shared storage is unavailable, so internal files
		// storage is used instead.
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(root, name);
		// The result of mkdirs is not checked here; getTackPicFilePath checks isDirectory itself.
		dir.mkdirs();
		return dir;
	}
}
