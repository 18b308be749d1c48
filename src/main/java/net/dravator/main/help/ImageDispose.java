/*
 * Writes a Bitmap to a path as JPEG at quality 90, replacing any file there; IO errors are only
 * logged.
 */
package net.dravator.main.help;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageDispose {

	/** 以 JPEG 覆盖保存到 path */
	public static void saveBitmap(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				// Closing in finally releases the stream even when compress or flush throws.
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
