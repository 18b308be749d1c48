/*
 * Supplies the temporary directory for image work: a "media" folder under the external cache,
 * falling back to the internal cache, created on each call, through a shared lazy instance.
 */
package net.dravator.temp.media;

import android.content.Context;

import java.io.File;

import net.dravator.temp.application.UIApplication;

/**
 * 图片处理的临时目录（裁剪输出等）
 */
public class FileCache {

	private static FileCache ins;

	public static synchronized FileCache getIns() {
		if (ins == null) {
			ins = new FileCache();
		}
		return ins;
	}

	/** 返回以分隔符结尾的目录路径 */
	public String createCacheFilePath() {
		Context context = UIApplication.application;
		File root = context.getExternalCacheDir();
		if (root == null) {
			root = context.getCacheDir();
		}
		File dir = new File(root, "media");
		dir.mkdirs();
		// The trailing separator lets callers append a file name directly.
		return dir.getAbsolutePath() + File.separator;
	}
}
