/*
 * Caches string values as files on disk, one file per key, with one instance per absolute
 * directory path shared through a static registry. get returns that shared instance, put writes
 * UTF-8 text through a temporary file and renames it into place (or deletes the entry when the
 * value is null), and getAsString reads the whole file back. All entry methods are synchronized on
 * the instance, so callers on one directory are serialized; clear empties the directory through
 * CacheFileUtils.
 */
package net.dravator.temp.help;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 简单文件缓存：每个 key 对应缓存目录下的一个文件（JSON 答复缓存）
 */
public class ACache {

	/**
	 * Keyed by absolute path, so two File objects naming the same directory share one instance and
	 * therefore one lock.
	 */
	private static final HashMap<String, ACache> instances = new HashMap<String, ACache>();
	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		cacheDir.mkdirs();
	}

	public static synchronized ACache get(File cacheDir) {
		String path = cacheDir.getAbsolutePath();
		ACache cache = instances.get(path);
		if (cache == null) {
			cache = new ACache(cacheDir);
			instances.put(path, cache);
		}
		return cache;
	}

	private File fileOf(String key) {
		// The file name is the decimal hashCode of the key, e.g. key "abc" maps to the file
		// "96354".
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	public synchronized void put(String key, String value) {
		if (value == null) {
			fileOf(key).delete();
			return;
		}
		cacheDir.mkdirs();
		// Writing to a .tmp file first and renaming afterwards means getAsString never sees a
		// half-written entry under the real name.
		File tmp = new File(cacheDir, key.hashCode() + ".tmp");
		try {
			FileOutputStream out = new FileOutputStream(tmp);
			try {
				out.write(value.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			tmp.renameTo(fileOf(key));
		} catch (IOException e) {
			e.printStackTrace();
			tmp.delete();
		}
	}

	/** 没有缓存时返回 null */
	public synchronized String getAsString(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				// The buffer is sized from the file length, and the loop repeats because one read
				// may return fewer bytes than asked; if the stream ends early, only the off bytes
				// read so far are decoded.
				byte[] buf = new byte[(int) file.length()];
				int off = 0;
				while (off < buf.length) {
					int n = in.read(buf, off, buf.length - off);
					if (n < 0) {
						break;
					}
					off += n;
				}
				return new String(buf, 0, off, "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public synchronized void clear() {
		CacheFileUtils.ClearCache(cacheDir.getAbsolutePath());
	}
}
