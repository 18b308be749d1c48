/*
 * Re-encodes a bitmap as JPEG at quality 80 and overwrites the file at path; I/O errors are
 * printed and swallowed.
 */
package net.dravator.temp.media;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapScaleUtil {

	/** 降低质量后写回 path */
	public static void resetBitmapQuality(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.flush();
			} finally {
				// The stream is closed even when flush throws.
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
